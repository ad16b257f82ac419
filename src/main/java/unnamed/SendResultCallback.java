/*
 * Gets one call per upload attempt; with SecurityEventSender the call may arrive on a network
 * worker thread.
 */
package unnamed;

/**
 * The HTTP code and body of an upload; code -1 when nothing was sent.
 */
public interface SendResultCallback {

    void onResult(int code, String responseText);
}
