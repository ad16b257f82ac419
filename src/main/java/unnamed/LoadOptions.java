/*
 * Named option map whose equality and hash depend only on its contents, so it can serve as part of
 * a cache key.
 */
package unnamed;

import java.util.Map;
import java.util.TreeMap;

/**
 * The options of one load, by name; loads with equal options share cached results.
 */
public final class LoadOptions {
    /**
     * TreeMap keeps names sorted, so toString does not depend on the order in which options were
     * set.
     */
    private final Map<String, Object> values = new TreeMap<>();

    public LoadOptions set(String name, Object value) {
        // Setting an existing name replaces its value. A null name throws, because a TreeMap
        // orders keys by natural ordering.
        values.put(name, value);
        return this;
    }

    public Object get(String name) {
        return values.get(name);
    }

    @Override
    public boolean equals(Object o) {
        // Two option sets are equal when they hold the same names with equal values, compared by
        // each value's own equals.
        return o instanceof LoadOptions && values.equals(((LoadOptions) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "LoadOptions{" + values + "}";
    }
}
