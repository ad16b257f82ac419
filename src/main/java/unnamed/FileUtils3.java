/*
 * Both helpers accept null. delete removes children before their parent, because File.delete fails
 * on a non-empty directory.
 */
package unnamed;

import java.io.File;

/**
 * Null-safe directory creation and recursive delete.
 */
public class FileUtils3 {

    public static boolean mkdirs(File dir) {
        // True when the directory already existed or was made.
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    public static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
