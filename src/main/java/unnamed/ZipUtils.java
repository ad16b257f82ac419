/*
 * Writes a directory's files into a zip stream, descending into subdirectories when asked. Entry
 * names are paths relative to the root, built up as the recursion passes down a prefix. The
 * archive is finished, but closing the caller's stream is left to the caller.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips a folder into a stream.
 */
public class ZipUtils {

    /**
     * Writes the files of dirPath as zip entries named by their path inside it; with recursive
     * false only the folder's own files go in. The stream is finished, not closed.
     */
    public static void zip(String dirPath, OutputStream out, boolean recursive) throws IOException {
        File dir = new File(dirPath);
        ZipOutputStream zip = new ZipOutputStream(out);
        add(zip, dir, "", recursive);
        // finish() writes the archive's central directory, and the zip cannot be read without it.
        zip.finish();
    }

    private static void add(ZipOutputStream zip, File dir, String prefix, boolean recursive) throws IOException {
        File[] files = dir.listFiles();
        // listFiles returns null when the path is missing, is not a directory or cannot be read.
        // The root then yields an empty archive instead of an error.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Directories get no entry of their own, so empty folders do not appear in the
                // archive.
                if (recursive) {
                    add(zip, file, prefix + file.getName() + "/", true);
                }
                continue;
            }
            zip.putNextEntry(new ZipEntry(prefix + file.getName()));
            try (InputStream in = new FileInputStream(file)) {
                StreamUtils.copy(in, zip);
            }
            zip.closeEntry();
        }
    }
}
