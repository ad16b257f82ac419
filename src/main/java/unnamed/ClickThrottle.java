/*
 * Process-wide throttle: isThrottled returns false at most once per 3000 ms of elapsed realtime
 * and records that moment.
 */
package unnamed;

import android.os.SystemClock;

public class ClickThrottle {
    public static long lastCallTime = -1;
    /**
     * The check and the update run under the class lock, so two concurrent callers cannot both
     * pass.
     */
    public static synchronized boolean isThrottled() {
        final long now = SystemClock.elapsedRealtime();
        if (now - lastCallTime >= 3000) {
            lastCallTime = now;
            return false;
        } else {
            return true;
        }
    }
}
