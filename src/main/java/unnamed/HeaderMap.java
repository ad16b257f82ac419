/*
 * setError only forwards the exception to onError, passing null on unchanged.
 */
package unnamed;

/**
 * Callback that hears when a header block of an exchange has been sent or received: a null error
 * for success.
 */
public abstract class HeaderMap implements ExceptionCallback {

    public void setError(Exception e) {
        onError(e);
    }
}
