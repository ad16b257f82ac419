/*
 * Writes to the Android log under the EventReporter tag: events, messages and key-value events at
 * info level, plain log text at debug level. report is static; the other three need an instance.
 */
package unnamed;

import android.util.Log;

/**
 * Reports a named business event with its data to the app log.
 */
public class EventReporter {

    private static final String TAG = "EventReporter";

    public static void report(String event, String data) {
        Log.i(TAG, event + ": " + data);
    }

    /**
     * A message for the page showing the voice prompts.
     */
    public void postMessage(String message) {
        Log.i(TAG, "message: " + message);
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    /**
     * An event for the page, as key-value pairs.
     */
    public void sendEvent(java.util.Map<String, String> params) {
        Log.i(TAG, "event: " + params);
    }
}
