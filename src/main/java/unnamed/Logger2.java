/*
 * Static wrappers over android.util.Log. The one-argument and format forms log at debug level
 * under the tag "Logger2". The others take their own tag at debug, info, warn or error level.
 */
package unnamed;

import android.util.Log;

/**
 * Log facade of the recording and remote-call code.
 */
public class Logger2 {

    public static final String TAG = "Logger2";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * A call with exactly two String arguments goes to log(tag, msg) and not here, because Java
     * picks the overload without varargs first.
     */
    public static void log(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
