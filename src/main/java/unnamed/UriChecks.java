/*
 * Static checks a URI loader makes before loading: whether the scheme can be opened locally, and
 * whether a usable target size is known.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

/**
 * Which URIs and sizes the URI loader takes.
 */
public final class UriChecks {

    /** file:, content: and android.resource: URIs. */
    public static boolean isSupported(Uri uri) {
        String scheme = uri.getScheme();
        // A URI with no scheme returns null here, which matches none of the three constants, so
        // the answer is false.
        return ContentResolver.SCHEME_FILE.equals(scheme)
                || ContentResolver.SCHEME_CONTENT.equals(scheme)
                || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme);
    }

    /** A load needs a known target size. */
    public static boolean isValidSize(int width, int height) {
        return width > 0 && height > 0;
    }
}
