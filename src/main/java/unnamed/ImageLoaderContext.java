/*
 * Bundles the shared image-loading collaborators on top of the application context so callers
 * reach them through one object. Everything is fixed at construction except the default request
 * options, which are built on first use and then cached. Transcoder lookup tries the exact
 * resource class, then any registered supertype, and falls back to a shared default transcoder.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.widget.ImageView;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.List;
import java.util.Map;

public class ImageLoaderContext extends ContextWrapper {

    // 没有匹配的资源类型时使用的默认转码器
    @VisibleForTesting
    public static final Transcoder<?, ?> DEFAULT_TRANSCODER = new DefaultTranscoder<>();

    public final ArrayPool arrayPool;
    public final ImageRegistry registry;
    public final TargetFactory targetFactory;
    public final OptionsFactory.OptionsBuilder optionsFactory;
    public final Map<Class<?>, Transcoder<?, ?>> transcoderMap;
    public final List<RequestListener<Object>> defaultRequestListeners;
    public final Engine engine;
    public final int logLevel;
    public final Logger logger;

    /**
     * Read and written only inside the synchronized getter; null until the first call to it.
     */
    @GuardedBy("this")
    @Nullable
    public ImageRequestOptions defaultRequestOptions;

    public ImageLoaderContext(
            @NonNull Context context,
            @NonNull ArrayPool arrayPool,
            @NonNull ImageRegistry registry,
            @NonNull TargetFactory targetFactory,
            @NonNull OptionsFactory.OptionsBuilder optionsFactory,
            @NonNull Map<Class<?>, Transcoder<?, ?>> transcoderMap,
            @NonNull List<RequestListener<Object>> defaultRequestListeners,
            @NonNull Engine engine,
            @NonNull Logger logger,
            int logLevel) {
        // Wrapping the application context rather than the given one stops this long-lived object
        // from holding an activity or another short-lived context.
        super(context.getApplicationContext());
        this.arrayPool = arrayPool;
        this.registry = registry;
        this.targetFactory = targetFactory;
        this.optionsFactory = optionsFactory;
        this.defaultRequestListeners = defaultRequestListeners;
        this.transcoderMap = transcoderMap;
        this.engine = engine;
        this.logger = logger;
        this.logLevel = logLevel;
    }

    public Logger getLogger() {
        return logger;
    }

    @NonNull
    public ImageRegistry getRegistry() {
        return registry;
    }

    public List<RequestListener<Object>> getDefaultRequestListeners() {
        return defaultRequestListeners;
    }

    @NonNull
    public <T> Transcoder<?, T> getTranscoder(@NonNull Class<T> resourceClass) {
        @SuppressWarnings("unchecked")
        Transcoder<?, T> result = (Transcoder<?, T>) transcoderMap.get(resourceClass);
        // With no exact match, the loop scans for a registered key that is a supertype or
        // interface of the requested class; a Drawable entry would serve a BitmapDrawable request.
        // The loop does not stop early, so when several keys match, the last one in the map's
        // iteration order wins.
        if (result == null) {
            for (Map.Entry<Class<?>, Transcoder<?, ?>> entry : transcoderMap.entrySet()) {
                if (entry.getKey().isAssignableFrom(resourceClass)) {
                    result = (Transcoder<?, T>) entry.getValue();
                }
            }
        }
        //noinspection unchecked
        return result == null ? (Transcoder<?, T>) DEFAULT_TRANSCODER : result;
    }

    @NonNull
    public ArrayPool getArrayPool() {
        return arrayPool;
    }

    /**
     * Synchronized so the defaults are built only once; every later call returns the same cached
     * instance.
     */
    public synchronized ImageRequestOptions getDefaultRequestOptions() {
        if (defaultRequestOptions == null) {
            BaseOptions options = optionsFactory.build();
            options.lock();
            // The cast assumes the builder produced an ImageRequestOptions; if it did not, a
            // ClassCastException is thrown and the field stays null for the next call.
            defaultRequestOptions = (ImageRequestOptions) options;
        }
        return defaultRequestOptions;
    }

    @NonNull
    public <X> ViewTarget<ImageView, X> buildImageTarget(@NonNull ImageView imageView, @NonNull Class<X> transcodeClass) {
        return targetFactory.buildTarget(imageView, transcodeClass);
    }

    @NonNull
    public Engine getEngine() {
        return engine;
    }

    public int getLogLevel() {
        return logLevel;
    }
}
