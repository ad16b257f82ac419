package unnamed;

/**
 * Hears the outcome of a session of the HTTP stack.
 */
public interface ResponseCallback {
}
