/*
 * Immutable name and value, where the name is required and the value may be null.
 */
package unnamed;

/**
 * A name with an optional value, as in header parameters and form fields.
 */
public class NameValuePair {

    public final String name;
    public final String value;

    public NameValuePair(String name, String value) {
        // Rejecting a null name here means getName never returns null.
        if (name == null) {
            throw new IllegalArgumentException("Name may not be null");
        }
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
