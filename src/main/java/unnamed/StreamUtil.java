/*
 * Buffers the whole stream in memory, then decodes it as UTF-8. readStream and readToString are
 * the same call under other names.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a whole stream as UTF-8 text and closes it.
 */
public class StreamUtil {

    public static String readString(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtils.copy(in, out);
            // Malformed UTF-8 bytes become the replacement character; they don't cause a failure.
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            // The finally closes the stream even when copying throws, so a caller must not reuse
            // the stream after any of these calls.
            in.close();
        }
    }

    public static String readStream(InputStream in) throws IOException {
        return readString(in);
    }

    public static String readToString(InputStream in) throws IOException {
        return readString(in);
    }
}
