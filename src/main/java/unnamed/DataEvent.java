/*
 * An immutable name and value handed to a Reporter; toString gives "name=value", and a null part
 * shows as "null".
 */
package unnamed;

/**
 * A named value the monitor reports.
 */
public class DataEvent {

    public final String name;
    public final String value;

    public DataEvent(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
