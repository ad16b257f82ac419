/*
 * Each handled intent builds a new Ajx3Page from the URI and gives it a bundle holding url and
 * data. The page is then opened and kept as the page model.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.valdevia.ajx3.Ajx3Page;

/**
 * Opens the AJX page named by the "path" query of an intent's URI, with its "data" query as the
 * page's data.
 */
public class AjxPageIntentHandler implements IntentHandler {

    /** URI host this handler is registered for. */
    public static final String HOST = "ajx";

    private Ajx3Page page;

    @Override
    public PageHost getPageModel() {
        // Null until an intent has been handled; after that, it is the page opened last.
        return page;
    }

    @Override
    public boolean handleIntent(Activity activity, Intent intent) {
        Uri uri = intent.getData();
        String path = uri == null ? null : uri.getQueryParameter("path");
        // Returning false leaves the intent unhandled when the URI or its path query is missing or
        // empty, and the data query may still be null.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        PageBundle bundle = new PageBundle();
        bundle.putString("url", path);
        bundle.putObject("data", uri.getQueryParameter("data"));
        page = new Ajx3Page(activity);
        page.setPageParams(bundle);
        page.open();
        return true;
    }
}
