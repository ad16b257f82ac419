package unnamed;

/**
 * The monitor's listener of page events.
 */
public class PageListener {
}
