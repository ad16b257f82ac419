package unnamed;

/**
 * The connection an exchange gets its response from.
 */
public interface ResponseInfo extends ResponseSink {
}
