/*
 * Returns the package name straight from the given context.
 */
package unnamed;

import android.content.Context;

/**
 * Package facts of the app.
 */
public class PackageUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
