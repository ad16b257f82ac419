package unnamed;

/**
 * An event of a lifecycle (a page's or an activity's).
 */
public interface LifecycleEvent {
}
