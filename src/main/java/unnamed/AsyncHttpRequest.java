/*
 * Holds a method, URI, header set and optional byte body, and renders the HTTP/1.1 request line
 * from the URI's encoded path and query.
 */
package unnamed;

import android.net.Uri;
import android.util.Log;

/**
 * A request of the HTTP stack: method, target, headers and optional body.
 */
public class AsyncHttpRequest {

    public final String method;
    public final Uri uri;
    public final PayloadBody headers = new PayloadBody();
    public byte[] body;

    /**
     * Adds the Host header from the URI.
     */
    public AsyncHttpRequest(String method, Uri uri) {
        this.method = method;
        this.uri = uri;
        headers.add("Host", uri.getPort() > 0 ? uri.getHost() + ":" + uri.getPort() : uri.getHost());
    }

    public byte[] getBody() {
        return body;
    }

    /**
     * E.g. "GET /a?b=1 HTTP/1.1".
     */
    public String getRequestLine() {
        String path = uri.getEncodedPath();
        if (path == null || path.isEmpty()) {
            path = "/";
        }
        String query = uri.getEncodedQuery();
        return method + " " + (query == null ? path : path + "?" + query) + " HTTP/1.1";
    }

    public PayloadBody getHeaders() {
        return headers;
    }

    public void logv(String message) {
        Log.v("AsyncHttpRequest", message);
    }

    /**
     * A HEAD response has no body.
     */
    public boolean hasBody() {
        // Compared ignoring case, so head counts as HEAD too.
        return !"HEAD".equalsIgnoreCase(method);
    }
}
