/*
 * Transport-neutral view of a response: the status, multi-valued headers, and the body as a stream
 * the caller reads.
 */
package unnamed;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * A received HTTP response.
 */
public interface NetResponse {

    InputStream getBodyStream();

    Map<String, List<String>> getHeaders();

    int getStatusCode();
}
