/*
 * Static helpers over java.nio and zip streams. Failures are caught and returned as null, false or
 * an empty list; moves and unzip also log them through Logger3.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File and folder operations of the security files.
 */
public class FileUtils {

    /**
     * The file's text, or null when it can't be read.
     */
    public static String readFile(String path) {
        try {
            // Reads the whole file into memory and decodes it as UTF-8; any exception, including a
            // missing file, gives null.
            return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static void deleteFile(File file) {
        FileUtils3.delete(file);
    }

    public static void removeFile(String path) {
        FileUtils3.delete(new File(path));
    }

    public static void deleteDir(String path) {
        FileUtils3.delete(new File(path));
    }

    /**
     * Replaces to with from.
     */
    public static boolean moveFile(File from, File to) {
        try {
            // REPLACE_EXISTING lets an existing target file be overwritten; any failure is logged
            // and returned as false.
            Files.move(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (Exception e) {
            Logger3.error("FileUtils", "move " + from + ": " + e);
            return false;
        }
    }

    /**
     * Replaces the folder to with the folder from.
     */
    public static boolean moveDirectory(File from, File to) {
        // The target is deleted before anything else, so after a failed move no target is left.
        FileUtils3.delete(to);
        // A rename is tried first. When it fails, for example across file systems, the tree is
        // copied and then the source is deleted.
        if (from.renameTo(to)) {
            return true;
        }
        try {
            copyDir(from, to);
            FileUtils3.delete(from);
            return true;
        } catch (Exception e) {
            Logger3.error("FileUtils", "move " + from + ": " + e);
            return false;
        }
    }

    /**
     * Unpacks the zip into dir and lists the files written; empty when the zip can't be read.
     * Entries that would land outside dir are skipped.
     */
    public static List<File> unzip(String zipPath, String dir) {
        List<File> files = new ArrayList<>();
        File root = new File(dir);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            // The separator is appended so that a sibling such as dir-other is not accepted as
            // lying under dir.
            String rootPath = root.getCanonicalPath() + File.separator;
            ZipEntry entry;
            byte[] buf = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                // Canonical paths resolve .. and links, so an entry named ../x ends up outside
                // rootPath and is skipped.
                if (!out.getCanonicalPath().startsWith(rootPath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    int len;
                    // Reads only to the end of the current entry, because ZipInputStream returns
                    // -1 at the end of each entry.
                    while ((len = in.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                }
                files.add(out);
            }
        } catch (Exception e) {
            Logger3.error("FileUtils", "unzip " + zipPath + ": " + e);
            // One failure empties the whole returned list, though files already written stay on
            // disk.
            files.clear();
        }
        return files;
    }

    /**
     * Copies recursively and replaces existing target files; a source that cannot be listed yields
     * an empty target directory.
     */
    private static void copyDir(File from, File to) throws Exception {
        to.mkdirs();
        File[] children = from.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            File target = new File(to, child.getName());
            if (child.isDirectory()) {
                copyDir(child, target);
            } else {
                try (InputStream in = new FileInputStream(child)) {
                    Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
