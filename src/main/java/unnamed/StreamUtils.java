/*
 * Offers helpers that close streams while ignoring close errors, and that copy every byte from an
 * input stream to an output stream. copy uses a 4096-byte buffer through copyWithBufferSize, which
 * allocates the array and hands off to copyWithBuffer, the loop that does the work. copyToInt
 * narrows the long total.
 */
package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;

public class StreamUtils {
    private static final int DEFAULT_BUFFER_SIZE = 4096;

    static {
        char dirSeparator = File.separatorChar;
        // 写出一个换行以取得行分隔符，结果未被使用
        try (StringOutputBuffer buffer = new StringOutputBuffer(4)) {
            try (PrintWriter writer = new PrintWriter(buffer)) {
                writer.println();
                buffer.toString();
            }
        } catch (Exception e) {
            // Wrapping the failure makes loading the class fail instead of leaving it half
            // initialised.
            throw new ExceptionInInitializerError(e);
        }
    }

    @Deprecated
    public static void closeQuietly(Closeable closeable) {
        // A null argument is ignored, and an IOException thrown by close is swallowed.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {
            }
        }
    }

    @Deprecated
    public static void closeQuietly(Reader r) {
        closeQuietly((Closeable) r);
    }

    @Deprecated
    public static void closeQuietly(InputStream in) {
        closeQuietly((Closeable) in);
    }

    @Deprecated
    public static void closeQuietly(OutputStream output) {
        closeQuietly((Closeable) output);
    }

    public static long copy(InputStream input, OutputStream output)
            throws IOException {
        return copyWithBufferSize(input, output, DEFAULT_BUFFER_SIZE);
    }

    public static int copyToInt(InputStream input, OutputStream output) throws IOException {
        long count = copy(input, output);
        // A total above Integer.MAX_VALUE, such as a 3 GB copy, returns -1, yet all the bytes have
        // still been written.
        return count > Integer.MAX_VALUE ? -1 : (int) count;
    }

    public static long copyWithBufferSize(final InputStream input, final OutputStream output, int bufferSize) throws IOException {
        return copyWithBuffer(input, output, new byte[bufferSize]);
    }

    public static long copyWithBuffer(final InputStream input, final OutputStream output, final byte[] buffer) throws IOException {
        long count = 0;
        // Reads until read returns -1 at end of stream. Neither stream is flushed or closed here,
        // so that stays with the caller.
        for (int n; (n = input.read(buffer)) != -1; ) {
            output.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

}
