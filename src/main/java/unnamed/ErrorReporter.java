/*
 * Writes warnings under the ErrorReporter tag. The first form joins page, code and detail into one
 * line; the second logs module/step with the throwable's stack trace.
 */
package unnamed;

import android.util.Log;

/**
 * Reports an error by page, code and detail, or a caught exception by module and step, to the
 * app log.
 */
public class ErrorReporter {

    private static final String TAG = "ErrorReporter";

    public static void report(String page, String code, String detail) {
        Log.w(TAG, page + "/" + code + ": " + detail);
    }

    public static void report(Throwable t, String module, String step) {
        Log.w(TAG, module + "/" + step, t);
    }
}
