/*
 * Logs a caught throwable with its stack trace at error level under the tag "Logger4".
 */
package unnamed;

import android.util.Log;

/**
 * Log of the audio helpers: caught exceptions go to Android's log.
 */
public class Logger4 {

    private static final String TAG = "Logger4";

    public static void error(Throwable t) {
        Log.e(TAG, "error", t);
    }
}
