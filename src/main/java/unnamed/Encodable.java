/*
 * encode() fills the public fields; length is a byte, so it tops out at 127.
 */
package unnamed;

/**
 * An element that encodes itself into a type, its bytes and their length.
 */
public abstract class Encodable {
    public int type;
    public byte[] bytes;
    public byte length;

    public abstract void encode() throws Exception;
}
