package com.autonavi.utils.io;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stand-in for the AMAP utils' IO helpers.
 */
public class IOUtil {

    /** Closes the stream if there is one; a failure to close is dropped. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /** Copies everything from in to out and returns the byte count; neither stream is closed. */
    public static long copyLarge(java.io.InputStream in, java.io.OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long count = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            count += n;
        }
        return count;
    }
}
