/*
 * Static wrappers over android.util.Log. Throwables are logged at error level under the tag
 * "Logger3", with the message "error" through logError and error(Throwable), or "exception"
 * through logException and log(Throwable). The methods that take a tag write the message at that
 * tag's level. log(tag, msg) is the same as debug.
 */
package unnamed;

import android.util.Log;

/**
 * App log facade; caught exceptions go to the Android log.
 */
public class Logger3 {

    private static final String TAG = "Logger3";

    public static void logError(Throwable t) {
        Log.e(TAG, "error", t);
    }

    public static void logException(Throwable t) {
        Log.e(TAG, "exception", t);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(Throwable t) {
        logError(t);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(Throwable t) {
        logException(t);
    }
}
