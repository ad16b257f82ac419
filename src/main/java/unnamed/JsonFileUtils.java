/*
 * File-system helpers for JSON text and bundle directories: writing a JSON file along with its
 * parent folders, testing whether a directory is empty, and listing the non-JSON files of a
 * directory.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON files of the hot update and the bundle directory.
 */
public final class JsonFileUtils {

    /**
     * Writes the JSON text to path, making its directory; a failure is logged.
     */
    public static void writeJson(String json, String path) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null) {
            // The result of mkdirs is ignored. If the folder can't be made, the write below throws
            // and the error is logged.
            dir.mkdirs();
        }
        try {
            // Replaces any existing file with the text encoded as UTF-8.
            Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * True when the directory is missing or holds nothing.
     */
    public static boolean isDirEmpty(String dir) {
        if (dir == null) {
            return true;
        }
        // list returns null when the path is not a directory or can't be read, and that counts as
        // empty here.
        String[] names = new File(dir).list();
        return names == null || names.length == 0;
    }

    /**
     * The file names of the bundles installed in dir (its JSON files aside).
     */
    public static List<String> readBundleNames(String dir) {
        List<String> names = new ArrayList<>();
        // A null or unreadable directory gives an empty list, never null.
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                // Only plain files count, and subdirectories are skipped. For example, "a.bundle"
                // is kept and "meta.json" is dropped.
                if (file.isFile() && !file.getName().endsWith(".json")) {
                    names.add(file.getName());
                }
            }
        }
        return names;
    }
}
