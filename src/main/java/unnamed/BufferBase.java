/*
 * Holds a byte array and how many of its bytes are in use; it starts as an empty array with length
 * 0.
 */
package unnamed;

import java.util.Arrays;

/**
 * A byte array with a used length; reset zeroes the array and the length.
 */
public class BufferBase {
    public int length;
    public byte[] buffer = new byte[0];

    public void reset() {
        Arrays.fill(buffer, (byte) 0);
        length = 0;
    }
}
