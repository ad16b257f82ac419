/*
 * Logs at info level as module/step: data. A null data object prints as "null".
 */
package unnamed;

import android.util.Log;

import org.json.JSONObject;

/**
 * Writes a trace point (module, step and its data) to the app log.
 */
public final class TraceReporter {

    private static final String TAG = "Trace";

    public static void trace(String module, String step, JSONObject data) {
        Log.i(TAG, module + "/" + step + ": " + data);
    }
}
