package unnamed;

import android.content.Context;

/**
 * Handles content:// URIs.
 */
public class ContentSchemeHandler extends RetryPolicy2 {

    public final Context context;

    public ContentSchemeHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandle(UriRequest request) {
        // This matches only the exact scheme "content"; a null scheme never matches.
        return "content".equals(request.uri.getScheme());
    }
}
