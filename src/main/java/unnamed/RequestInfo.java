/*
 * Callbacks for a record request: its start, each numeric state change, and errors as
 * ErrorCodeException.
 */
package unnamed;

/**
 * Hears a record request's state changes, errors and start.
 */
public interface RequestInfo {
    void onStateChanged(int state);

    void onEvent(ErrorCodeException error);

    void onStart();
}
