/*
 * Logs throwables under the tag "Logger6": at warn level with "caught", or at error level with
 * "exception".
 */
package unnamed;

import android.util.Log;

/**
 * Log facade of the navigation and speech code; caught exceptions go to the Android log.
 */
public class Logger6 {

    private static final String TAG = "Logger6";

    public static void log(Throwable t) {
        Log.w(TAG, "caught", t);
    }

    public static void logException(Throwable t) {
        Log.e(TAG, "exception", t);
    }
}
