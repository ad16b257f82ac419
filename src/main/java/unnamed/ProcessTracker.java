/*
 * Stores the current monitor session id in a volatile static field and logs it together with the
 * name of the running process.
 */
package unnamed;

import android.util.Log;

/**
 * Records which process a monitor session runs in.
 */
public class ProcessTracker {

    public static volatile String sessionId;

    public static void track(String uuid) {
        sessionId = uuid;
        Log.i("Monitor", "session " + uuid + " in process " + ProcessUtils.getProcessName());
    }
}
