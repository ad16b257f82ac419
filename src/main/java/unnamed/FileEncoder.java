/*
 * Returns whether the source data was written to file.
 */
package unnamed;

import java.io.File;

/**
 * Writes source data to a cache file.
 */
public interface FileEncoder<X> {
    boolean encode(X data, File file, LoadOptions options);
}
