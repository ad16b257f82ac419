package unnamed;

/**
 * Something whose lifecycle events observers hear.
 */
public interface LifecycleOwner {
}
