/*
 * Checked exception whose message says how a received frame broke the protocol.
 */
package unnamed;

/**
 * A WebSocket frame that breaks the protocol.
 */
public class InvalidFrameException extends Exception {

    public InvalidFrameException(String message) {
        super(message);
    }
}
