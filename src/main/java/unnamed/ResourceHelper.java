/*
 * Wraps Context string lookups so that an unknown id or any other failure gives an empty string or
 * an empty array instead of an exception.
 */
package unnamed;

import android.content.Context;

/**
 * Resource lookups that answer empty instead of throwing.
 */
public class ResourceHelper {

    public static String getString(Context context, int id) {
        try {
            return context.getString(id);
        } catch (Exception e) {
            return "";
        }
    }

    public static String[] getStringArray(Context context, int id) {
        try {
            return context.getResources().getStringArray(id);
        } catch (Exception e) {
            return new String[0];
        }
    }
}
