/*
 * The lifecycle of one image request: begin, pause, clear and three state queries a target can
 * poll.
 */
package unnamed;

/**
 * One image request as a target runs it.
 */
public interface Request {
    void begin();

    /** Stops the request and frees what it holds; it can begin again. */
    void clear();

    void pause();

    boolean isRunning();

    boolean isComplete();

    boolean isCleared();
}
