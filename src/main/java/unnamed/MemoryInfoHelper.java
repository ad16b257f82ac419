/*
 * Reads the system memory snapshot for the given context.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryInfoHelper {
    public static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            // With no ActivityManager the result is an empty MemoryInfo with default fields, and
            // any Throwable gives null, so callers must handle both cases.
            if(activityManager != null) {
                activityManager.getMemoryInfo(memoryInfo);
            }

            return memoryInfo;
        } catch (Throwable e) {
            return null;
        }
    }
}
