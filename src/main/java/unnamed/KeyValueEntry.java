/*
 * Read-only view of a single key and its value, both strings.
 */
package unnamed;

/**
 * One key with one of its values.
 */
public interface KeyValueEntry {

    String getKey();

    String getValue();
}
