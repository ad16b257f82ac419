package unnamed;

public class BufferSource implements AudioFrameProcessor {
    public AudioBuffer buffer;

    @Override
    public AudioBuffer getBuffer() {
        return buffer;
    }

    public BufferSource() {
        // Starts with a buffer of 1024.
        buffer = AudioBuffer.create(1024);
    }

    @Override
    public void init() {

    }

    @Override
    public int readInto(AudioBuffer frameBuf, byte[] data) {
        // Copies frameBuf.size bytes. data must be at least that long, or arraycopy throws
        // IndexOutOfBoundsException.
        int size = frameBuf.size;
        System.arraycopy(frameBuf.data, 0, data, 0, size);
        return size;
    }
}
