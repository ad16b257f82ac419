/*
 * Implemented by pooled objects; calling offer() hands the object back for reuse.
 */
package unnamed;

/**
 * An object that goes back to its pool when done with.
 */
public interface Poolable {
    void offer();
}
