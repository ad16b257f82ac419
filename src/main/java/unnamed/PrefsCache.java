/*
 * Reads and writes two strings in the private ajx_hot_update preferences file, fetching that file
 * from the given context on every call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The saved state of the current hot-update pipeline: its groups and the response they came from.
 */
public final class PrefsCache {

    public static final String PREFS = "ajx_hot_update";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getCurrentState(Context context) {
        // Gives "" when nothing has been saved.
        return prefs(context).getString("current_state", "");
    }

    public static void setCurrentState(Context context, String state) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the new value even before the write finishes.
        prefs(context).edit().putString("current_state", state).apply();
    }

    public static String getCurrentOrderId(Context context) {
        return prefs(context).getString("current_order", "");
    }

    public static void setCurrentOrderId(Context context, String response) {
        // Whatever the argument holds is stored under current_order.
        prefs(context).edit().putString("current_order", response).apply();
    }
}
