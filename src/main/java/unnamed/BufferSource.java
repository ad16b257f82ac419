package unnamed;

public class BufferSource implements BufferProvider {
    public PooledBuffer buffer;

    @Override
    public PooledBuffer getBuffer() {
        return buffer;
    }

    public BufferSource() {
        // Starts with a buffer of 1024.
        buffer = PooledBuffer.create(1024);
    }

    @Override
    public void init() {

    }

    @Override
    public int readInto(PooledBuffer frameBuf, byte[] data) {
        // Copies frameBuf.length bytes. data must be at least that long, or arraycopy throws
        // IndexOutOfBoundsException.
        int size = frameBuf.length;
        System.arraycopy(frameBuf.primaryData, 0, data, 0, size);
        return size;
    }
}
