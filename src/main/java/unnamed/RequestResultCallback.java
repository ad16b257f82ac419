/*
 * A single-method callback, so it can be supplied as a lambda.
 */
package unnamed;

public interface RequestResultCallback {
    /**
     * Reports a result code with the request parameters and result text.
     */
    void onResult(int resultCode, String requestParams, String result);
}
