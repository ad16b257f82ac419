package unnamed;

/**
 * Answer of a logged JSON event.
 */
public interface JsonCallback {
}
