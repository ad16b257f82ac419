/*
 * Static helpers for quiet closing, for writing to a response sink with a completion callback, for
 * finding the app's files folder and for reading a whole file.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

/**
 * Stream and connection helpers.
 */
public class IoUtils {

    /**
     * Closes quietly; null is ignored.
     */
    public static void close(Closeable closeable) {
        StreamUtils.closeQuietly(closeable);
    }

    /**
     * Writes all bytes to the sink, then tells callback: null when written, else the error.
     */
    public static void write(ResponseSink sink, byte[] bytes, ExceptionCallback callback) {
        try {
            // Any exception, checked or runtime, goes to the callback instead of being thrown. The
            // return stops a success report from following it.
            sink.write(bytes);
        } catch (Exception e) {
            fail(callback, e);
            return;
        }
        // Success is reported through fail with a null error, which keeps to the callback's
        // convention.
        fail(callback, null);
    }

    /**
     * Ends an operation: callback hears the error, or null for success. A null callback is
     * ignored.
     */
    public static void fail(ExceptionCallback callback, Exception e) {
        if (callback != null) {
            callback.onError(e);
        }
    }

    /**
     * The app's root folder for its own files: the files folder of the source's context.
     */
    public static String getRootPath(AppHost source) {
        return source.getContext().getFilesDir().getAbsolutePath();
    }

    /**
     * The whole file, or null when it can't be read.
     */
    public static byte[] readBytes(java.io.File file) {
        try {
            return java.nio.file.Files.readAllBytes(file.toPath());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
