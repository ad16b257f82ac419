/*
 * Routes every call by file name to a new PrefsKeyValueStore. Each store wraps the app's private
 * SharedPreferences of that name, taken from the context that AppContextHolder supplies.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

/**
 * The key-value store service: each file name is the app's SharedPreferences of that name.
 */
public class KeyValueStoreService implements KeyValueStore2 {

    @Override
    public KeyValueStore get(String fileName) {
        // A new wrapper is built on every call, so this service keeps no state between calls.
        return new PrefsKeyValueStore(AppContextHolder.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    @Override
    public Map<String, ?> getAll(String fileName) {
        // Returns every entry of the named file.
        return get(fileName).getAll();
    }

    @Override
    public String getString(String fileName, String key, String defaultValue) {
        return get(fileName).getString(key, defaultValue);
    }

    /**
     * The write goes through the wrapper's putString shortcut.
     */
    @Override
    public void putString(String fileName, String key, String value) {
        get(fileName).putString(key, value);
    }

    @Override
    public long getLong(String fileName, String key, long defaultValue) {
        return get(fileName).getLong(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String fileName, String key, boolean defaultValue) {
        return get(fileName).getBoolean(key, defaultValue);
    }

    /**
     * Removal goes through the editor's apply, which commits to memory at once and writes to disk
     * in the background.
     */
    @Override
    public void remove(String fileName, String key) {
        get(fileName).edit().remove(key).apply();
    }
}
