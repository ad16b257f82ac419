/*
 * Returns whether the resource was written to file under the given load options.
 */
package unnamed;

import java.io.File;

/**
 * Writes a decoded resource to a cache file.
 */
public interface Encoder<Z> {
    boolean encode(ResourceType<Z> resource, File file, LoadOptions options);
}
