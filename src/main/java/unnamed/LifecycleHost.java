/*
 * Lets listeners register with, and later unregister from, a host's lifecycle callbacks.
 */
package unnamed;

/**
 * A host (an activity or page) whose lifecycle listeners are told of its start, stop and end.
 */
public interface LifecycleHost {
    void addListener(LifecycleListener listener);

    void removeListener(LifecycleListener listener);
}
