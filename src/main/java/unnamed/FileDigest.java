/*
 * Passes the file's absolute path to Md5Util2 and returns its result unchanged.
 */
package unnamed;

import java.io.File;

/**
 * File digests.
 */
public class FileDigest {

    /**
     * MD5 of the file as lower-case hex; null when it can't be read.
     */
    public static String compute(File file) {
        return Md5Util2.getFileMd5(file.getAbsolutePath());
    }
}
