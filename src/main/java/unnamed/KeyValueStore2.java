/*
 * String, long and boolean key-value access split by file name; every call names its file first,
 * and reads take a default value.
 */
package unnamed;

import java.util.Map;

public interface KeyValueStore2 {
    KeyValueStore get(String fileName);

    Map<String,?> getAll(String fileName);

    String getString(String fileName,String key, String defaultValue);

    void putString(String fileName,String key, String value);

    long getLong(String fileName,String key, long defaultValue);

    boolean getBoolean(String fileName,String key, boolean defaultValue);

    void remove(String fileName,String key);
}
