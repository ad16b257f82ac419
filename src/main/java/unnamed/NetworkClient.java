/*
 * The request config is also the handle cancel takes, so callers keep it to abort a call.
 */
package unnamed;

/**
 * Sends app requests; the listener hears start, result or error, and finish.
 */
public interface NetworkClient {

    <T extends ResponseParser> void request(BaseConfig request, ResponseListener<T> listener);

    void cancel(BaseConfig request);
}
