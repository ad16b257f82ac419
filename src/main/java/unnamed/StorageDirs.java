/*
 * Wraps the cache path as a File; loading the class first runs SDK initialization.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;

public class StorageDirs {
    static {
        SdkInitializer.ensureInitialized();
    }

    @NonNull
    public static File getCacheDir() {
        return new File(PathProvider.getCachePath());
    }
}
