package unnamed;

/**
 * Allows to cancel an opreation.
 */
public interface Cancellable {
    /**
     * Requests that the operation stop.
     */
    void cancel();
    /**
     * Reports whether cancel has taken effect.
     */
    boolean isCancelled();
}
