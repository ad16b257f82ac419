/*
 * The base of WebSocket frames. The opcode is fixed at construction, fin starts true and the three
 * reserved bits start false, and subclasses enforce their type's rules in validateFrame.
 */
package unnamed;

/**
 * One WebSocket frame: opcode, fin flag and the three reserved bits.
 */
public abstract class FrameBase {

    public final FrameType.Opcode opcode;
    /**
     * True marks the last frame of a message, so a frame counts as complete unless this is
     * cleared.
     */
    public boolean fin = true;
    public boolean rsv1;
    public boolean rsv2;
    public boolean rsv3;

    public FrameBase(FrameType.Opcode opcode) {
        this.opcode = opcode;
    }

    /**
     * Throws when the frame breaks a rule of its type.
     */
    public abstract void validateFrame() throws InvalidFrameException;

    public boolean isFin() {
        return fin;
    }

    public boolean isRsv1() {
        return rsv1;
    }

    public boolean isRsv2() {
        return rsv2;
    }

    public boolean isRsv3() {
        return rsv3;
    }
}
