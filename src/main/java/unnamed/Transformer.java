/*
 * Converts one object into another through a single untyped transform method.
 */
package unnamed;

public interface Transformer {
    Object transform(Object obj);
}
