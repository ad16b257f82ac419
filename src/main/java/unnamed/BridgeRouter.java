/*
 * Eager singleton that forwards page-open requests to whichever PageHost PageManager reports as
 * current.
 */
package unnamed;

import com.autonavi.minimap.ajx3.context.IAjxContext;

/**
 * Opens the native pages an AJX page asks for; a page is named by its class name.
 */
public class BridgeRouter {

    private static final BridgeRouter INSTANCE = new BridgeRouter();

    public static BridgeRouter getInstance() {
        return INSTANCE;
    }

    /** Opens the named page over the current one; false when no page is open to start it from. */
    public boolean open(IAjxContext ajxContext, String pageName) {
        PageHost host = PageManager.getCurrentHost();
        if (host == null) {
            return false;
        }
        // The page starts with a newly made PageBundle, and nothing from the caller is put into
        // it.
        host.openPageByName(pageName, new PageBundle());
        return true;
    }
}
