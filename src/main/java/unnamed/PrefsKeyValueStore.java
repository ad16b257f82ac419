/*
 * Adapts a SharedPreferences to the KeyValueStore interface by forwarding every call unchanged, so
 * defaults, types and listener handling are the preferences' own.
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.Map;
import java.util.Set;

/**
 * A named key-value file backed by the app's SharedPreferences of that name.
 */
public class PrefsKeyValueStore implements KeyValueStore {

    /**
     * The wrapped preferences; this class adds no cache or lock of its own.
     */
    private final SharedPreferences prefs;

    public PrefsKeyValueStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    @Override
    public void putString(String key, String value) {
        // apply() commits to memory at once and to disk asynchronously, and it reports no failure.
        prefs.edit().putString(key, value).apply();
    }

    @Override
    public void clear() {
        // Removes every key in this preferences file, not only keys written through this class.
        prefs.edit().clear().apply();
    }

    @Override
    public Map<String, ?> getAll() {
        return prefs.getAll();
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        return prefs.getString(key, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        return prefs.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        // A key stored with another type makes getInt throw ClassCastException instead of
        // returning the default.
        return prefs.getInt(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        return prefs.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        return prefs.contains(key);
    }

    @Override
    public Editor edit() {
        // Returns the preferences' own editor, so changes take effect only after commit() or
        // apply() is called on it.
        return prefs.edit();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        // SharedPreferences holds listeners weakly, so the caller must keep its own reference for
        // the listener to keep firing.
        prefs.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener);
    }
}
