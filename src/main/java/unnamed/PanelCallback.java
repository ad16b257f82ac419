package unnamed;

/**
 * A panel shown over a page.
 */
public interface PanelCallback {
}
