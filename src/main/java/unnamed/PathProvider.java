/*
 * Resolves the app's cache directory to an absolute path through the context that AppContextHolder
 * holds.
 */
package unnamed;

/**
 * The SDK's directories.
 */
public class PathProvider {

    public static String getCachePath() {
        return AppContextHolder.getContext().getCacheDir().getAbsolutePath();
    }
}
