/*
 * Adapts an OkHttp response to NetResponse by delegating each call. It keeps the response itself,
 * so closing it stays with whoever reads the body.
 */
package unnamed;

import java.io.InputStream;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * NetResponse over an OkHttp response.
 */
public class OkHttpResponse implements NetResponse {

    public final Response response;

    public OkHttpResponse(Response response) {
        this.response = response;
    }

    @Override
    public InputStream getBodyStream() {
        // A response without a body yields null rather than throwing.
        return response.body() == null ? null : response.body().byteStream();
    }

    @Override
    public Map<String, List<String>> getHeaders() {
        return response.headers().toMultimap();
    }

    @Override
    public int getStatusCode() {
        return response.code();
    }
}
