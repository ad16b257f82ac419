/*
 * Wraps a stream and counts down the bytes it reads, so reading stops once the limit is used up.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads at most limit bytes of the stream; a limit that is not positive reads all of it.
 */
public class LimitedInputStream extends FilterInputStream {

    public long remaining;

    public LimitedInputStream(InputStream in, long limit) {
        super(in);
        // A zero or negative limit becomes Long.MAX_VALUE, which in practice means no limit.
        this.remaining = limit > 0 ? limit : Long.MAX_VALUE;
    }

    @Override
    public int read() throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        // The count drops only when a byte actually came back, not at end of stream.
        int b = super.read();
        if (b != -1) {
            remaining--;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        // The request is clamped to the remaining count, for example remaining 3 with len 10 reads
        // at most 3. The cast can't overflow because the minimum is at most len.
        int n = super.read(b, off, (int) Math.min(len, remaining));
        if (n > 0) {
            remaining -= n;
        }
        return n;
    }
}
