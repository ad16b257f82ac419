/*
 * Writes "name=value" lines, such as "ready=true", at debug or info level.
 */
package unnamed;

import android.util.Log;

/**
 * Logs a named value.
 */
public class Log2 {

    public static void debug(String tag, String name, boolean value) {
        Log.d(tag, name + "=" + value);
    }

    public static void log(String tag, String name, boolean value) {
        Log.i(tag, name + "=" + value);
    }
}
