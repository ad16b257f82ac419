package unnamed;

import android.net.Uri;

public final class UriRequest {
    public int code;
    public ReadyHandler handler;
    public String getPath() {
        // Always throws NullPointerException; `throw null` raises one.
        throw null;
    }
    public String getScheme() {
        throw null;
    }
    public Uri uri;
}
