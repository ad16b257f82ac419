/*
 * All three entry points end in one Log.e call under the ErrorLogger tag with the throwable
 * attached, so its stack trace is logged too.
 */
package unnamed;

import android.util.Log;

/**
 * Logs errors caught by the app; they are written to the Android log and not thrown on.
 */
public class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    public static void log(Throwable t) {
        Log.e(TAG, "error", t);
    }

    public static void logError(Throwable t) {
        log(t);
    }

    public static void logException(Throwable t) {
        log(t);
    }
}
