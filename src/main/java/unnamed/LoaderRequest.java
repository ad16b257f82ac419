/*
 * Push-style source contract: register callbacks for the data chunks and for the end, and call
 * close to stop the source.
 */
package unnamed;

/**
 * A source of data delivered in pieces: each piece goes to the success callback, and the end
 * goes to the error callback (null error for a normal end).
 */
public interface LoaderRequest {

    void onSuccess(SuccessCallback callback);

    void onError(ExceptionCallback callback);

    void close();
}
