/*
 * Shared instance. Each method prefixes its text so the three kinds can be told apart in the log:
 * track("init", 0, "ok") logs "track init 0 ok".
 */
package unnamed;

import android.util.Log;

/**
 * The voice engines' event channel: tracked steps, messages for the page and event JSON, all
 * written to Android's log under "Tracker".
 */
public class Tracker {

    private static final Tracker INSTANCE = new Tracker();
    private static final String TAG = "Tracker";

    public static Tracker getInstance() {
        return INSTANCE;
    }

    public void track(String action, int code, String msg) {
        Log.i(TAG, "track " + action + " " + code + " " + msg);
    }

    public void send(String message) {
        Log.i(TAG, "send " + message);
    }

    public void sendEvent(String event) {
        Log.i(TAG, "event " + event);
    }
}
