/*
 * A single callback through which a caller receives an HTTP request's outcome.
 */
package unnamed;

/**
 * Hears an HTTP request's status code (-1 when it failed to reach the server) and response text.
 */
public interface HttpResultCallback {
    void onResult(int httpStatusCode, String responseText);
}
