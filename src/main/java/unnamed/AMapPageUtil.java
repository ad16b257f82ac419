/*
 * Static shortcut to the page manager's current host.
 */
package unnamed;

/**
 * Pages as code outside them sees them.
 */
public class AMapPageUtil {

    /** The current page, or null when none is open. */
    public static PageHost getPageContext() {
        return PageManager.getCurrentHost();
    }
}
