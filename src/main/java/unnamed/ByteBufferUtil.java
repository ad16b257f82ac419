/*
 * Drains an InputStream into memory and wraps the bytes in a heap ByteBuffer.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Reads streams into byte buffers.
 */
public final class ByteBufferUtil {

    public static ByteBuffer fromStream(InputStream stream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(16 * 1024);
        byte[] buffer = new byte[16 * 1024];
        int n;
        // Loops until read returns -1. The stream is not closed here, so the caller closes it.
        while ((n = stream.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
        }
        return ByteBuffer.wrap(out.toByteArray());
    }
}
