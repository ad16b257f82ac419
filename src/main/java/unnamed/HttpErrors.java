/*
 * Declares how the http client is handed over, and nests the IOException thrown for an HTTP error
 * status.
 */
package unnamed;

import okhttp3.OkHttpClient;

/**
 * Takes the http client that requests are sent with.
 */
public interface HttpErrors {

    void setHttpClient(OkHttpClient httpClient);

    /** An HTTP error status of a load; a retryable one may succeed when tried again. */
    class HttpException extends java.io.IOException {
        public final int statusCode;
        public final boolean retryable;

        public HttpException(int statusCode, boolean retryable) {
            // The message holds only the status, so 404 gives "HTTP 404"; whether it is retryable
            // is decided by whoever throws it.
            super("HTTP " + statusCode);
            this.statusCode = statusCode;
            this.retryable = retryable;
        }
    }
}
