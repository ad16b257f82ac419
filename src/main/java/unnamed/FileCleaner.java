/*
 * Both methods hand the recursive delete to FileUtils3 and then check the file system themselves
 * for the result.
 */
package unnamed;

import java.io.File;

/**
 * Deletes files and directory trees.
 */
public class FileCleaner {

    /**
     * Leaves an empty directory at dir: whatever is there is deleted, then the directory is made.
     */
    public static boolean clean(File dir) {
        delete(dir);
        // False when the directory could not be made, including when the delete left something
        // behind.
        return dir.mkdirs();
    }

    /**
     * Deletes file, or a directory with everything under it. True when nothing is left.
     */
    public static boolean delete(File file) {
        FileUtils3.delete(file);
        return file == null || !file.exists();
    }
}
