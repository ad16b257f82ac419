/*
 * Provides helpers that take the context or editor they need and never read the name field. A null
 * editor is skipped, and a null context gives the default value.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static helpers over named SharedPreferences files.
 */
public class SharedPrefsHelper {

    public final String name;

    public SharedPrefsHelper(String name) {
        this.name = name;
    }

    /**
     * Each call makes a new editor, so changes must go through one editor and then commit to be
     * saved.
     */
    public static SharedPreferences.Editor getEditor(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
    }

    public static void putBoolean(SharedPreferences.Editor editor, String key, boolean value) {
        if (editor != null) {
            editor.putBoolean(key, value);
        }
    }

    public static void commit(SharedPreferences.Editor editor) {
        if (editor != null) {
            // commit writes to disk synchronously; its success result is not passed back to the
            // caller.
            editor.commit();
        }
    }

    /**
     * Gives defaultValue when the key is missing or the context is null.
     */
    public static boolean getBoolean(Context context, String name, String key, boolean defaultValue) {
        if (context == null) {
            return defaultValue;
        }
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, defaultValue);
    }
}
