/*
 * Receives a request's headers as a string map and its body as a string.
 */
package unnamed;

import java.util.Map;

public interface RequestSink {
    void setHeaders(Map<String, String> headers);
    void setBody(String body);
}
