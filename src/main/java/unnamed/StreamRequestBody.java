/*
 * Request body contract: a content type for the header, and writeTo streaming the body and
 * reporting its length.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A body written straight to a stream; writeTo returns the bytes written.
 */
public interface StreamRequestBody {

    String getContentType();

    long writeTo(OutputStream stream) throws IOException;
}
