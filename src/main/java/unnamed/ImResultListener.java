/*
 * Callback interface that reports an integer result together with its ImCallback.
 */
package unnamed;

public interface ImResultListener {
    public void onResult(ImCallback callback, int result);
}
