/*
 * Holds an HTTP response's body stream, status code and optional headers. The constructor rejects
 * a null stream with IllegalArgumentException before any field is set from the arguments.
 */
package unnamed;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

public class HttpResponseData {

    /**
     * Never null once constructed, because of the check in the constructor.
     */
    public InputStream inputStream;
    public int statusCode;
    public Map<String, List<String>> headers; // nullable

    public HttpResponseData(InputStream inputStream, int statusCode, Map<String, List<String>> headers) {
        this.statusCode = 0;
        if(inputStream == null){
            throw new IllegalArgumentException("inputStream may not be null");
        }
        this.inputStream = inputStream;
        this.statusCode = statusCode;
        this.headers = headers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * @return The headers passed to the constructor, or null if none were provided.
     */
    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public InputStream getInputStream() {
        return inputStream;
    }
}
