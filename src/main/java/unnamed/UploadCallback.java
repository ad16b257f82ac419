/*
 * Single-method callback that receives an upload's outcome as a status code and response text.
 */
package unnamed;

/**
 * Hears an upload's status code (-1 when the server was not reached) and response text.
 */
public interface UploadCallback {
    void onResult(int code, String msg);
}
