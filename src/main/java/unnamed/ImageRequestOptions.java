/*
 * Holds the options of an image request: decoded class, disk cache strategy, priority and
 * memory-cache skip. The static factories start from the defaults on a new instance. The fluent
 * setters change whatever object the base class's mutable() returns and hand back that object.
 * apply merges another set of options over these.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * The request options of a request manager: decoded type, disk cache strategy, priority and
 * memory-cache switch.
 */
public class ImageRequestOptions extends RequestOptionsBase {
    public Class<?> resourceClass = Object.class;
    public DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.DEFAULT;
    public Priority priority = Priority.NORMAL;
    public boolean skipMemoryCache;

    @NonNull
    public static ImageRequestOptions decodeTypeOf(@NonNull Class<?> resourceClass) {
        ImageRequestOptions options = new ImageRequestOptions();
        options.resourceClass = resourceClass;
        return options;
    }

    @NonNull
    public static ImageRequestOptions diskCacheStrategyOf(@NonNull DiskCacheStrategy strategy) {
        ImageRequestOptions options = new ImageRequestOptions();
        options.diskCacheStrategy = strategy;
        return options;
    }

    public ImageRequestOptions priority(@NonNull Priority priority) {
        ImageRequestOptions options = (ImageRequestOptions) mutable();
        options.priority = priority;
        return options;
    }

    public ImageRequestOptions skipMemoryCache(boolean skip) {
        ImageRequestOptions options = (ImageRequestOptions) mutable();
        options.skipMemoryCache = skip;
        return options;
    }

    /** These options with the set fields of other applied over them. */
    public ImageRequestOptions apply(@NonNull ImageRequestOptions other) {
        ImageRequestOptions options = (ImageRequestOptions) mutable();
        // Object.class is the default, so only a decode type that other really set replaces this
        // one.
        if (other.resourceClass != Object.class) {
            options.resourceClass = other.resourceClass;
        }
        // Disk strategy and priority are always taken from other, even when other holds the
        // defaults. For example, this HIGH applied with other NORMAL gives NORMAL.
        options.diskCacheStrategy = other.diskCacheStrategy;
        options.priority = other.priority;
        // Skipping is OR-ed, so once either side asks to skip the memory cache, the merged options
        // skip it too.
        options.skipMemoryCache = options.skipMemoryCache || other.skipMemoryCache;
        return options;
    }

    @Override
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }
}
