/*
 * KeyValueEntry whose final fields are set once in the constructor and returned unchanged by the
 * getters. Nulls are stored as given.
 */
package unnamed;

/**
 * Immutable key/value entry.
 */
public class KeyValuePair implements KeyValueEntry {

    public final String key;
    public final String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public String getValue() {
        return value;
    }
}
