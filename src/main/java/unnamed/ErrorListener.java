/*
 * Callback contract reporting success, failure with a code, or warnings.
 */
package unnamed;

public interface ErrorListener {
    void onSuccess(String header);
    void onFailure(String header, int errorCode);
    void onWarning(String errorMessage);
}
