/*
 * A contract in two steps: handles says whether a source with these options is accepted, and
 * decode turns it into a sized ResourceType or null. Either step may throw IOException.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

/**
 * Decodes data of type T into a resource of type Z.
 */
public interface ResourceDecoder<T, Z> {
    boolean handles(@NonNull T source, @NonNull LoadOptions options) throws IOException;

    @Nullable
    ResourceType<Z> decode(@NonNull T source, int width, int height, @NonNull LoadOptions options)
            throws IOException;
}
