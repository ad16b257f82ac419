package unnamed;

/**
 * Single callback with no arguments and no result, usable as a lambda.
 */
public interface Action {
    /**
     * Invokes the action.
     */
    void invoke();
}
