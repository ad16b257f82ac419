/*
 * A process-wide map from URI host to handler. route looks up the handler for the host of an
 * intent's data and passes it the current top activity and the intent.
 */
package unnamed;

import android.app.Activity;

import com.valdevia.global.AMapAppGlobal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes intents by the host of their data URI to the handler registered for that host, which
 * handles it on the top activity.
 */
public class RouterHub {

    private static final RouterHub INSTANCE = new RouterHub();

    /**
     * A ConcurrentHashMap, so registration and routing may run on different threads; registering
     * the same host again replaces the earlier handler.
     */
    private final Map<String, IntentHandler> handlers = new ConcurrentHashMap<>();

    public static RouterHub getInstance() {
        return INSTANCE;
    }

    public void register(String host, IntentHandler handler) {
        handlers.put(host, handler);
    }

    /** True when a handler took the intent; false without a handler, a host or a top activity. */
    public boolean route(IntentInfo info) {
        // A missing URI and a URI without a host both lead to no handler.
        String host = info.uri == null ? null : info.uri.getHost();
        IntentHandler handler = host == null ? null : handlers.get(host);
        Activity activity = AMapAppGlobal.getTopActivity();
        if (handler == null || activity == null) {
            return false;
        }
        return handler.handleIntent(activity, info.intent);
    }
}
