/*
 * Keeps a fixed list of shared preference file names and reports whether a given name exactly
 * matches one of them, with case-sensitive comparison.
 */
package unnamed;

import android.text.TextUtils;

public class SharedPrefsNames {
    public static final String[] preferenceNames = {
            "SharedPreferences",
            "user_route_method_info",
            "user",
            "CAR_OWNER",
            "share_bike_sp_data"
            };

    /**
     * Null or empty names return false before the list is scanned.
     */
    public static boolean isPreference(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }

        for (String preferenceName : preferenceNames) {
            if (TextUtils.equals(preferenceName, name)) {
                return true;
            }
        }

        return false;
    }

    public static String[] getPreferenceNames() {
        return preferenceNames;
    }
}
