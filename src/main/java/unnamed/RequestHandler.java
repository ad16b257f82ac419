/*
 * Base for image-loader request handlers. A subclass says through canHandle whether it takes a
 * request, and overrides load to produce the bitmap. The defaults here refuse to load with a
 * ContentException and switch retries off.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.NetworkInfo;

import java.io.IOException;

/**
 * A request handler of the image loader: whether it takes a request, how often a failed load is
 * tried again, and whether a retry is worth it on the current network.
 */
public abstract class RequestHandler {

    public abstract boolean canHandle(UriRequest request);

    /** Loads the request's image. A handler with no loader has none to give. */
    public Bitmap load(UriRequest request) throws IOException {
        throw new ContentErrors.ContentException("no loader for " + request.uri);
    }

    /** Local content is not retried. */
    public int getRetryCount() {
        return 0;
    }

    /** Whether this handler filters (replays) requests. */
    public boolean isFilterActive() {
        return false;
    }

    /**
     * Both arguments are ignored, so a handler that keeps this default is never retried, even on a
     * working network.
     */
    public boolean shouldRetry(boolean airplaneMode, NetworkInfo info) {
        return false;
    }
}
