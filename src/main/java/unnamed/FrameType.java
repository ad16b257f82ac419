/*
 * Opcode lists the six frame kinds in one enum nested in a holder class.
 */
package unnamed;

/**
 * WebSocket frame types.
 */
public class FrameType {

    public enum Opcode {
        CONTINUOUS, TEXT, BINARY, PING, PONG, CLOSING
    }
}
