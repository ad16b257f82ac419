/*
 * Reads a response body into bytes and converts it into the result. setResponse must come first.
 * parse(config) then reads and converts, check records a failing status, and parse(), getResult
 * and getBytes hand back the stored values. Subclasses change the result type by overriding
 * convert.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Turns a response into a result of type T. ResponseFactory makes one per response with the
 * public no-argument constructor. The body is read once; later parse calls keep the first read.
 */
public class ResponseParser<T> {

    public NetResponse response;
    public byte[] body;
    public T result;
    public int errorCode;

    public void setResponse(NetResponse response) {
        this.response = response;
    }

    /**
     * A body that cannot be read fails with UncheckedIOException.
     */
    public void parse(BaseConfig config) {
        // Without a response the call returns and body stays null, so a later call made after
        // setResponse still reads.
        if (body != null || response == null) {
            return;
        }
        try {
            body = readAll(response.getBodyStream());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // convert runs only after a successful read, so result stays null when reading fails.
        result = convert(body);
    }

    /**
     * The result as bytes, for parsers whose result type is byte[]; others override this.
     */
    @SuppressWarnings("unchecked")
    public T convert(byte[] bytes) {
        return (T) bytes;
    }

    /**
     * A status below 200, or 400 and up other than 304, becomes the error code.
     */
    public void check() {
        int status = response == null ? 0 : response.getStatusCode();
        // e.g. 0 (no response), 150, 404 and 500 are stored; 200 and 302 leave errorCode at 0.
        if (status < 200 || status >= 400 && status != NetStatus.NOT_MODIFIED) {
            errorCode = status;
        }
    }

    public T parse() {
        return result;
    }

    public T getResult() {
        return result;
    }

    public byte[] getBytes() {
        return body;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public static byte[] readAll(InputStream in) throws IOException {
        if (in == null) {
            // A missing stream reads as an empty body rather than an error.
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            StreamUtils.copy(in, out);
            return out.toByteArray();
        } finally {
            // The stream is closed even when copying fails, so callers need not close it.
            in.close();
        }
    }
}
