package unnamed;

/**
 * Receives the replies of a socket connection.
 */
public interface ResponseHandler {
}
