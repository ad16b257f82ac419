/*
 * Collects the wanted resource class, a model and options before a load starts. Each apply merges
 * further options onto the current ones, and load records the model. Both return this, so calls
 * can be chained.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Builds one request of a request manager: the resource type wanted, the model to load and the
 * options to load it with.
 */
public class ImageRequestBuilder<R> {
    public final OptionsFactory glide;
    public final ImageRequestManager requestManager;
    public final Class<R> transcodeClass;
    public final Context context;
    public ImageRequestOptions options;
    @Nullable
    public Object model;

    public ImageRequestBuilder(OptionsFactory glide, ImageRequestManager requestManager, Class<R> transcodeClass, Context context) {
        this.glide = glide;
        this.requestManager = requestManager;
        this.transcodeClass = transcodeClass;
        this.context = context;
        // Takes the manager's options object as it is now. A later setRequestOptions on the
        // manager replaces the manager's field and does not reach this builder.
        this.options = requestManager.getRequestOptions();
    }

    public ImageRequestBuilder<R> apply(@NonNull ImageRequestOptions requestOptions) {
        options = options.apply(requestOptions);
        return this;
    }

    public ImageRequestBuilder<R> load(@Nullable Object model) {
        // The last call wins, and null is accepted.
        this.model = model;
        return this;
    }
}
