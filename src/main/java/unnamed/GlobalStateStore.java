/*
 * Declares a keyed store for values shared across the app.
 */
package unnamed;

/**
 * App-wide state values shared between parts, by key.
 */
public interface GlobalStateStore {
    void put(String key, Object value);

    Object get(String key);
}
