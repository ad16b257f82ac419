/*
 * Holds a Uri with a code and a handler. getPath and getScheme read the uri field, so it must be
 * set before either is called.
 */
package unnamed;

import android.net.Uri;

public final class UriRequest {
    public int code;
    public ReadyHandler handler;
    public String getPath() {
        return uri.getPath();
    }
    public String getScheme() {
        return uri.getScheme();
    }
    public Uri uri;
}
