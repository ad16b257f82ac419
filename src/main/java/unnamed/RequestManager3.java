package unnamed;

import androidx.annotation.NonNull;

/**
 * The request options of a request manager: decoded type, disk cache strategy, priority and
 * memory-cache switch.
 */
public class RequestManager3 extends RequestOptionsBase {
    public Class<?> resourceClass = Object.class;
    public LoaderRegistry diskCacheStrategy = LoaderRegistry.DEFAULT;
    public Priority priority = Priority.NORMAL;
    public boolean skipMemoryCache;

    @NonNull
    public static RequestManager3 decodeTypeOf(@NonNull Class<?> resourceClass) {
        RequestManager3 options = new RequestManager3();
        options.resourceClass = resourceClass;
        return options;
    }

    @NonNull
    public static RequestManager3 loaderRegistryOf(@NonNull LoaderRegistry strategy) {
        RequestManager3 options = new RequestManager3();
        options.diskCacheStrategy = strategy;
        return options;
    }

    public RequestManager3 priority(@NonNull Priority priority) {
        RequestManager3 options = (RequestManager3) mutable();
        options.priority = priority;
        return options;
    }

    public RequestManager3 skipMemoryCache(boolean skip) {
        RequestManager3 options = (RequestManager3) mutable();
        options.skipMemoryCache = skip;
        return options;
    }

    /** These options with the set fields of other applied over them. */
    public RequestManager3 apply(@NonNull RequestManager3 other) {
        RequestManager3 options = (RequestManager3) mutable();
        if (other.resourceClass != Object.class) {
            options.resourceClass = other.resourceClass;
        }
        options.diskCacheStrategy = other.diskCacheStrategy;
        options.priority = other.priority;
        options.skipMemoryCache = options.skipMemoryCache || other.skipMemoryCache;
        return options;
    }

    @Override
    public RequestManager3 clone() {
        return (RequestManager3) super.clone();
    }
}
