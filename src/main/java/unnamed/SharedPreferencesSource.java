/*
 * Implementations decide which preferences object each name maps to.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * Hands out preferences by name.
 */
public interface SharedPreferencesSource {

    SharedPreferences getSharedPreferences(String name);
}
