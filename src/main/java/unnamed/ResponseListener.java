/*
 * Only onSuccess and onFailure must be implemented; start, progress and finish are optional hooks
 * with empty defaults. With two abstract methods this cannot be a lambda.
 */
package unnamed;

/**
 * Hears one request on the main thread. T, the parser class, is read from the listener's class.
 */
public interface ResponseListener<T extends ResponseParser> {

    default void onStart(BaseConfig request) {
    }

    void onSuccess(T result);

    void onFailure(BaseConfig request, NetworkException exception);

    default void onProgress(BaseConfig request, long current, long total) {
    }

    default void onFinish(BaseConfig request) {
    }
}
