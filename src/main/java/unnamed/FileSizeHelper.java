package unnamed;

import java.io.File;

/**
 * Size of a file, or of a folder with everything in it; 0 when missing.
 */
public class FileSizeHelper {

    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0L;
        for (File child : children) {
            size += getSize(child);
        }
        return size;
    }
}
