/*
 * Gets a fresh snapshot of the system memory figures from ActivityManager.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's memory figures from Android, or null without a context or service.
 */
public class MemoryHelper {

    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        // A new MemoryInfo is made on each call and filled in by getMemoryInfo, so each caller
        // gets its own snapshot.
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        return info;
    }
}
