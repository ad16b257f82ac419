/*
 * Keeps values in a ConcurrentHashMap, so threads can put and get without their own locking.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory GlobalStateStore; registered cached, so one store serves the app.
 */
public class GlobalStateStoreImpl implements GlobalStateStore {

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    @Override
    public void put(String key, Object value) {
        // ConcurrentHashMap rejects null values, so a null put removes the key instead, and get
        // then returns null as for an unknown key.
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    @Override
    public Object get(String key) {
        return values.get(key);
    }
}
