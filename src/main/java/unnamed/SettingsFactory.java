/*
 * Returns an anonymous MapConfig that caches nothing: each getter opens the "map_config"
 * preferences through AppContextHolder and reads one key, so edits to those preferences show on
 * the next call. Absent keys fall back to an empty client type, false flags and a route line width
 * of 0.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Makes the map settings: read from the app's "map_config" preferences each time a getter is called.
 */
public class SettingsFactory {

    public static final String PREFS = "map_config";

    public static MapConfig create() {
        return new MapConfig() {
            private SharedPreferences prefs() {
                return AppContextHolder.get().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            }

            @Override
            public String getClientType() {
                // Android caches preferences objects by name, so fetching the object again on
                // every call is cheap.
                return prefs().getString("clientType", "");
            }

            @Override
            public boolean isEnableAdvanceInitSCTX() {
                return prefs().getBoolean("enableAdvanceInitSCTX", false);
            }

            @Override
            public boolean isDarkMode() {
                return prefs().getBoolean("darkMode", false);
            }

            @Override
            public boolean isLocateInBackground() {
                return prefs().getBoolean("locateInBackground", false);
            }

            @Override
            public int getRouteLineWidth() {
                // A value stored under this key with another type, such as a string, makes getInt
                // throw ClassCastException.
                return prefs().getInt("routeLineWidth", 0);
            }
        };
    }
}
