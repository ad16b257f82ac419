/*
 * Hooks for loads of resource type R; each gets the exception or resource, the model, the target
 * and whether this is the first resource.
 */
package unnamed;

import androidx.annotation.Nullable;

/**
 * Told when a request failed or its resource is ready; true means the listener handled it and the
 * target is not told.
 */
public interface RequestListener<R> {
    boolean onLoadFailed(@Nullable Exception e, Object model, ImageTarget<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, Object model, ImageTarget<R> target, boolean isFirstResource);
}
