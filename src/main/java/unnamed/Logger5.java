/*
 * Writes debug-level lines under the caller's tag.
 */
package unnamed;

import android.util.Log;

/**
 * Log of the voice player, written to Android's log.
 */
public class Logger5 {

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
