/*
 * Gives AppContextHolder the global application only when it has no context yet and an application
 * exists; once it holds a context, later calls change nothing.
 */
package unnamed;

import com.valdevia.global.AMapAppGlobal;

/**
 * Makes sure the SDK knows the application before its paths are read.
 */
public class SdkInitializer {

    public static void ensureInitialized() {
        if (AppContextHolder.getContext() == null && AMapAppGlobal.getApplication() != null) {
            AppContextHolder.init(AMapAppGlobal.getApplication());
        }
    }
}
