/*
 * Untyped map of page parameters, where the typed getters check the stored type instead of casting
 * blindly.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Parameters handed to a page when it opens: named values of any type.
 */
public class PageBundle {

    private final Map<String, Object> values = new HashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public void putInt(String key, int value) {
        values.put(key, value);
    }

    public void putObject(String key, Object value) {
        values.put(key, value);
    }

    public String getString(String key) {
        Object value = values.get(key);
        // A missing key or a value of another type gives null, so a key set with putInt reads back
        // as null here.
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key, int defaultValue) {
        Object value = values.get(key);
        // Only a boxed Integer matches, so a stored Long or a string of digits yields the default.
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public Object getObject(String key) {
        return values.get(key);
    }
}
