/*
 * A lazily created, process-wide holder of the application context and a cached HTTPS flag.
 * getInstance uses double-checked locking on the volatile instance. refresh copies
 * HttpsUpgradeHelper's current answer into httpsEnabled.
 */
package unnamed;

import android.content.Context;

/**
 * Push connection settings of the app.
 */
public class PushManager {

    public static volatile PushManager instance;

    public final Context context;
    /**
     * Whether the push connection upgrades to HTTPS, as last read by refresh.
     */
    public volatile boolean httpsEnabled;

    public PushManager(Context context) {
        this.context = context;
    }

    public static PushManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    // Only the first caller's context is kept, and later arguments are ignored. A
                    // null context on that first call leaves context null for good.
                    instance = new PushManager(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Re-reads the HTTPS decision after the saved switch was loaded.
     */
    public void refresh() {
        httpsEnabled = HttpsUpgradeHelper.getInstance().isSupported();
    }
}
