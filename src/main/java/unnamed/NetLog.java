/*
 * Wraps the platform log so every network message goes out under one tag, prefixed with the
 * caller's own tag. isLoggable lets callers skip building messages.
 */
package unnamed;

import android.util.Log;

/**
 * Log of the network layer, under the tag "ANet".
 */
public class NetLog {

    public static final String TAG = "ANet";

    public static boolean isLoggable(int level) {
        return Log.isLoggable(TAG, level);
    }

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }
}
