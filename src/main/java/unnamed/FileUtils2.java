/*
 * Forwards to FileUtils3.delete, which skips null or missing files.
 */
package unnamed;

import java.io.File;

/**
 * File deletion.
 */
public class FileUtils2 {

    /**
     * Deletes a file or a folder with its contents.
     */
    public static void delete(File file) {
        FileUtils3.delete(file);
    }
}
