/*
 * Adds write shortcuts to SharedPreferences reading: one for storing a string value and one for
 * clearing the whole file.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * One named key-value file: read as SharedPreferences, written with the shortcuts below, each
 * applied at once.
 */
public interface KeyValueStore extends SharedPreferences {

    void putString(String key, String value);

    void clear();
}
