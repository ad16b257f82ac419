/*
 * Stores the client passed through the HttpErrors setter for later use.
 */
package unnamed;

import okhttp3.OkHttpClient;

/**
 * Holds an http client.
 */
public class HttpClientHolder implements HttpErrors {
    public OkHttpClient httpClient;

    @Override
    public void setHttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }
}
