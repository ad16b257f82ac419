/*
 * Single-method callback invoked when some piece of work has finished.
 */
package unnamed;

/**
 * Signals completion only; no result value or error is passed.
 */
public interface CompletionCallback {
    void onComplete();
}
