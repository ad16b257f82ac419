/*
 * Forwards every message to Android's debug log under one fixed tag.
 */
package unnamed;

import android.util.Log;

/**
 * Log of encode progress, written to Android's log.
 */
public class ProgressLogger {

    private static final String TAG = "ProgressLogger";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
