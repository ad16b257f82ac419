/*
 * The read side of a one-shot result: state checks, the value or the error, and cancellation.
 */
package unnamed;

/**
 * A result that settles once: with a value, with an error, or by cancellation.
 */
public interface Promise<T> {

    /**
     * Returns false when the promise had already settled.
     */
    boolean cancel();

    boolean isDone();

    boolean isCancelled();

    T getResult();

    Exception getError();
}
