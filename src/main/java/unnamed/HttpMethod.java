package unnamed;

/**
 * Method of a request of the HTTP stack.
 */
public interface HttpMethod {
}
