/*
 * Builds a cache key by wrapping the URI's full string form in a UrlKey.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

/**
 * Cache keys of URIs.
 */
public final class UriKeys {

    /** The key is the URI's text. */
    public static Key createKey(Context context, Uri uri) {
        return new UrlKey(uri.toString());
    }
}
