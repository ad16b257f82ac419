/*
 * Process-wide singleton holding a concurrent map from each event name to the JS callbacks
 * registered for it.
 */
package unnamed;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The JS callbacks that pages registered, by event name.
 */
public class AjxCallbackRegistry {

    private static final AjxCallbackRegistry INSTANCE = new AjxCallbackRegistry();

    /**
     * Concurrency covers only the map itself; the lists stored in it are whatever callers put
     * there.
     */
    private final Map<String, List<JsFunctionCallback>> callbacks = new ConcurrentHashMap<>();

    public static AjxCallbackRegistry getInstance() {
        return INSTANCE;
    }

    /** The live map: a page adds its callbacks under the event name. */
    public Map<String, List<JsFunctionCallback>> getCallbacks() {
        return callbacks;
    }
}
