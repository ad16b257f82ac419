/*
 * Builds the model loader for one model type and data type from the shared multi-model factory.
 */
package unnamed;

import androidx.annotation.NonNull;

/**
 * Makes the model loader of one model and data class.
 */
public interface ModelLoaderFactory<T, Y> {
    @NonNull
    ModelLoader<T, Y> build(MultiModelLoaderFactory multiFactory);
}
