package unnamed;

/**
 * An activity whose six lifecycle events are dispatched to the observers.
 */
public interface EventOwner extends LifecycleOwner {
}
