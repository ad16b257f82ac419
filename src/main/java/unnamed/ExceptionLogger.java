package unnamed;

import android.util.Log;

/**
 * Logs caught exceptions.
 */
public class ExceptionLogger {

    public static void log(Throwable t) {
        Log.w("ExceptionLogger", Log.getStackTraceString(t));
    }
}
