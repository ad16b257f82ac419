/*
 * Static entry that forwards to the host page, which does the actual opening. The bundle and
 * request code pass through unchanged.
 */
package unnamed;

/**
 * Opens pages from a page.
 */
public class PageLauncher {

    /** Opens a page of the class over host; requestCode names the result the host waits for. */
    public static void startPageForResult(PageHost host, Class<? extends PageHost> pageClass, PageBundle bundle,
                                          int requestCode) {
        host.startPage(pageClass, bundle, requestCode);
    }
}
