/*
 * Bridges the risk SDK's config request to listeners. Each requestConfig reads the current switch
 * config from CroManager and pushes the device switch to the main listener, then to the added
 * listeners in order. Listeners can be added, removed or cleared at any time.
 */
package unnamed;

import com.alibaba.security.ccrc.interfaces.ICcrcConfigProvider;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Answers the risk SDK's config request: CRO is enabled for this device when the switch config
 * says so; the answer goes to the main listener and then to every added one.
 */
public class CroConfigManager implements ICcrcConfigProvider {

    public interface OnConfigResponseListener extends CroConfigListener {
    }

    public final OnConfigResponseListener mainListener;
    /**
     * Copy-on-write, so a listener may add or remove listeners while it is being notified, and the
     * loop keeps walking the snapshot it began with.
     */
    public final List<CroConfigListener> listeners = new CopyOnWriteArrayList<>();

    public CroConfigManager(OnConfigResponseListener mainListener) {
        this.mainListener = mainListener;
    }

    @Override
    public void requestConfig() {
        // Read anew on each request. Only the device switch is passed, and croEnable plays no part
        // here.
        boolean enabled = CroManager.getInstance().getMemoryConfig().isDeviceEnabled();
        mainListener.onConfigResponse(enabled);
        for (CroConfigListener listener : listeners) {
            listener.onConfigResponse(enabled);
        }
    }

    public void addListener(CroConfigListener listener) {
        // Null listeners and listeners already present by equals are ignored, so this list tells
        // each one once per request.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CroConfigListener listener) {
        listeners.remove(listener);
    }

    public void clearListeners() {
        listeners.clear();
    }
}
