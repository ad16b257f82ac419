package unnamed;

/**
 * Immutable key/value entry.
 */
public class Pair3 implements KeyValueEntry {

    public final String key;
    public final String value;

    public Pair3(String key, String value) {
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
