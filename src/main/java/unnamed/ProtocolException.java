/*
 * A narrower InvalidFrameException that carries only a message text.
 */
package unnamed;

/**
 * A frame that breaks a rule of the WebSocket protocol.
 */
public class ProtocolException extends InvalidFrameException {

    public ProtocolException(String message) {
        super(message);
    }
}
