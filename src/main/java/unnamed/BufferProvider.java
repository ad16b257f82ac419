/*
 * Contract between the audio read loop and a converter, plus the reusable read buffer that the
 * converter hands out.
 */
package unnamed;

/**
 * Turns the PCM read into a buffer into the bytes to write: init() once before the first read,
 * getBuffer() the buffer AudioRecord reads into, readInto() the output length.
 */
public interface BufferProvider {

    void init();

    PooledBuffer getBuffer();

    int readInto(PooledBuffer buffer, byte[] data);

    /**
     * A read buffer: format 1 reads bytes into primaryData, any other format shorts into
     * secondaryData; at most capacity per read; length is what the last read gave.
     */
    class PooledBuffer {
        public int format = 1;
        public byte[] primaryData;
        public short[] secondaryData;
        public int capacity;
        public int length;

        /**
         * Both arrays are sized to capacity up front, so a buffer can change format without
         * reallocating. A capacity of 1024 holds 1024 bytes or 1024 shorts.
         */
        public static PooledBuffer create(int capacity) {
            PooledBuffer buffer = new PooledBuffer();
            buffer.capacity = capacity;
            buffer.primaryData = new byte[capacity];
            buffer.secondaryData = new short[capacity];
            return buffer;
        }
    }
}
