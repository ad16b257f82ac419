package unnamed;

/**
 * Hears what a service does for its caller.
 */
public interface Listener {
}
