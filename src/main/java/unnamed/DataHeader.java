/*
 * A mutable holder whose bigEndian flag is false until set.
 */
package unnamed;

/**
 * Header of a binary data file: its byte order.
 */
public class DataHeader {
    public boolean bigEndian;
}
