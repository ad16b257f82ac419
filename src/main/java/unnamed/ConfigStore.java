/*
 * Typed getters that each take a default. Only strings can be written, and entries are removed by
 * key.
 */
package unnamed;

/**
 * Settings read and written by key.
 */
public interface ConfigStore {

    long getLong(String key, long defVal);

    String getString(String key, String defVal);

    boolean getBoolean(String key, boolean defVal);

    void putString(String key, String value);

    void remove(String key);
}
