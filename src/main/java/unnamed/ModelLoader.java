package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

/**
 * Translates a data model into data that can be loaded as a resource.
 *
 * @param <Model> The type of the model to be loaded.
 * @param <Data>  The type of data the returned {@link DataFetcher} provides.
 */
public interface ModelLoader<Model, Data> {

    /**
     * Returns a {@link LoadData} for the given model, size and options, or null.
     *
     * @param model   The model to load data for.
     * @param width   The width in pixels of the target.
     * @param height  The height in pixels of the target.
     * @param options The options used for the load.
     */
    @Nullable
    LoadData<Data> buildLoadData(@NonNull Model model, int width, int height,
                                       @NonNull LoadOptions options);

    /**
     * Returns true if this loader can load data for the given model.
     *
     * @param model The model to load data for.
     */
    boolean handles(@NonNull Model model);

    /**
     * Holds the key of the source, alternate keys and the {@link DataFetcher} for a load.
     *
     * @param <Data> The type of data that will be loaded.
     */
    class LoadData<Data> {
        public final Key sourceKey;
        public final List<Key> alternateKeys;
        public final DataFetcher<Data> fetcher;

        /**
         * Uses the immutable empty list, so alternateKeys from this constructor cannot be added
         * to.
         */
        public LoadData(@NonNull Key sourceKey, @NonNull DataFetcher<Data> fetcher) {
            this(sourceKey, Collections.<Key>emptyList(), fetcher);
        }

        /**
         * Rejects null arguments. The list is stored as given, so later changes to the caller's
         * list show through.
         */
        public LoadData(@NonNull Key sourceKey, @NonNull List<Key> alternateKeys,
                        @NonNull DataFetcher<Data> fetcher) {
            Preconditions.checkNotNull(sourceKey);
            this.sourceKey = sourceKey;
            Preconditions.checkNotNull(alternateKeys);
            this.alternateKeys = alternateKeys;
            Preconditions.checkNotNull(fetcher);
            this.fetcher = fetcher;
        }
    }
}
