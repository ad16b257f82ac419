/*
 * Collects bytes fed in chunks into a pending buffer and sends a string to the callback at each LF
 * byte.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Splits incoming bytes into lines at LF and hands each line (without the LF) to the callback.
 */
public class LineReader {

    public interface Callback {
        void onLine(String line);
    }

    public Callback callback;
    public final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Bytes after the last LF wait for the next call.
     */
    public void feed(byte[] data, int offset, int length) {
        for (int i = offset; i < offset + length; i++) {
            byte b = data[i];
            if (b == '\n') {
                // Decoded as ISO-8859-1, one character per byte, so multi-byte UTF-8 text is not
                // decoded as such. A CR before the LF stays at the end of the line.
                String line = new String(pending.toByteArray(), StandardCharsets.ISO_8859_1);
                pending.reset();
                // Without a callback, the completed line is dropped.
                if (callback != null) {
                    callback.onLine(line);
                }
            } else {
                // A partial line is kept across calls. For example, feeding "ab" and then "c\n"
                // yields "abc".
                pending.write(b);
            }
        }
    }
}
