/*
 * Describes one image load, with fixed fields and a URI request that is made lazily and carries
 * only the URI.
 */
package unnamed;

import android.net.Uri;

/**
 * One request for an image: its URI, cache key, priority, time-out and retries.
 */
public class ImageRequest {
    public final Uri uri;
    public final String key;
    public final ImageLoader.Priority priority;
    public final int timeoutMs;
    public final int retries;
    public UriRequest requestSpec;

    public ImageRequest(Uri uri, String key, ImageLoader.Priority priority, int timeoutMs, int retries) {
        this.uri = uri;
        this.key = key;
        this.priority = priority;
        this.timeoutMs = timeoutMs;
        this.retries = retries;
    }

    /** The URI request of this image, made once and kept. */
    public UriRequest createUriRequest() {
        // Made on the first call and reused afterwards. Because requestSpec is public, an object
        // assigned to it from outside is returned as it is, without its uri being set.
        if (requestSpec == null) {
            requestSpec = new UriRequest();
            requestSpec.uri = uri;
        }
        return requestSpec;
    }

    public String getKey() {
        return key;
    }

    public ImageLoader.Priority getPriority() {
        return priority;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public int getRetries() {
        return retries;
    }
}
