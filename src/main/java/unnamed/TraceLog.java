/*
 * Writes the event and its detail at debug level under the TraceLog tag, separated by a space.
 */
package unnamed;

import android.util.Log;

/**
 * Trace points of the recorder, written to Android's log.
 */
public class TraceLog {

    private static final String TAG = "TraceLog";

    public static void record(String event, String detail) {
        Log.d(TAG, event + " " + detail);
    }
}
