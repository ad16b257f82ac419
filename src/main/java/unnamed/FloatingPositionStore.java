/*
 * Stores the last x and y in the private floating_window preferences, read fresh on every call;
 * 0,0 comes back until a position is saved.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Where the floating window was left, kept across runs.
 */
public class FloatingPositionStore {

    private static final String FILE = "floating_window";

    private static SharedPreferences prefs() {
        return AppContextHolder.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static int getSavedX() {
        return prefs().getInt("x", 0);
    }

    public static int getSavedY() {
        return prefs().getInt("y", 0);
    }

    public static void savePosition(int x, int y) {
        // Both values go in one edit, so they are stored together; apply writes in the background.
        prefs().edit().putInt("x", x).putInt("y", y).apply();
    }
}
