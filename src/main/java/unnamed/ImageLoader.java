/*
 * Holds the loader's enums for priority and disk caching, the ordered request handlers a load
 * consults, and a logging flag.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The image loader's engine: its request handlers, in the order they are asked, and its logging
 * switch.
 */
public class ImageLoader {

    /** Load priority; a higher ordinal is more urgent. */
    public enum Priority {
        LOW,
        NORMAL,
        HIGH
    }

    /** Which results of a load are written to the disk cache. */
    public enum DiskCacheStrategy {
        NONE,
        SOURCE,
        RESULT,
        ALL
    }

    /**
     * The list is public and can be changed, so handlers can be added after the two defaults.
     */
    public final List<RequestHandler> retryPolicies = new ArrayList<>();
    public boolean loggingEnabled;

    /** File URIs are asked first, then content URIs. */
    public ImageLoader(Context context) {
        retryPolicies.add(new FileRequestHandler(context));
        retryPolicies.add(new ContentSchemeHandler(context));
    }
}
