/*
 * Contract for converting a Java value into a JSON-ready list form.
 */
package unnamed;

/**
 * The way back: turns a Java value into a list of JSON-ready values.
 */
public interface JsonSerializer {
    Object toList(Object obj);
}
