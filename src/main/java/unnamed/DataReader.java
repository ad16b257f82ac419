/*
 * Reads unsigned numbers at absolute offsets of a file opened read-only, through its channel.
 * Positional reads leave the file pointer where it is, so no seeking is needed between reads. The
 * caller's ByteBuffer sets both the width and the byte order of each value.
 */
package unnamed;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Reads values at given positions of a binary file.
 */
public class DataReader implements Closeable {

    private final RandomAccessFile file;
    private final FileChannel channel;

    public DataReader(File path) throws IOException {
        this.file = new RandomAccessFile(path, "r");
        this.channel = file.getChannel();
    }

    /**
     * Fills buffer from the file at offset and reads it, in the buffer's byte order, as an
     * unsigned number (a 4-byte buffer gives 0 to 2^32-1).
     */
    public long readLong(ByteBuffer buffer, long offset) throws IOException {
        buffer.clear();
        while (buffer.hasRemaining()) {
            // Reads at offset plus the bytes already filled, because a positional read may return
            // fewer bytes than asked; a read of 0 loops again.
            int n = channel.read(buffer, offset + buffer.position());
            if (n < 0) {
                throw new EOFException("offset " + offset);
            }
        }
        buffer.flip();
        // A buffer of 8 bytes or more gives a signed long from its first 8 bytes; a smaller one
        // needs at least 4, and 0xFFFFFFFF in a 4-byte buffer gives 4294967295.
        if (buffer.capacity() >= 8) {
            return buffer.getLong(0);
        }
        return buffer.getInt(0) & 0xFFFFFFFFL;
    }

    @Override
    public void close() throws IOException {
        // Closing the RandomAccessFile also closes its channel.
        file.close();
    }
}
