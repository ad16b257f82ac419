/*
 * Gives a retry policy a request's method name and body.
 */
package unnamed;

/**
 * A request as the retry policy sees it: method name and body.
 */
public interface HttpRequest {

    String getMethod();

    RequestBody getBody();
}
