/*
 * A single release method through which an argument frees what it holds.
 */
package unnamed;

/**
 * An argument of a remote call that holds something to free when the call is dropped.
 */
public interface Releasable {

    void release();
}
