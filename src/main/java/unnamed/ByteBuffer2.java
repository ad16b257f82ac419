/*
 * Buffer whose reset drops the data and swaps storage for a zero-length array.
 */
package unnamed;

public final class ByteBuffer2 extends BufferBase {

    @Override
    public void reset() {
        length = 0;
        buffer = new byte[0];
    }

}
