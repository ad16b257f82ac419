/*
 * Callbacks for close, incoming string messages and readiness of an IAjxContext.
 */
package unnamed;

import com.autonavi.minimap.ajx3.context.IAjxContext;

public interface AjxLifecycleListener {
    public void onClose();

    public void onMessage(String msg);

    public void onContextReady(IAjxContext iAjxContext);
}
