/*
 * Exposes two registries, one for activity listeners and one for page listeners.
 */
package unnamed;

/**
 * The lifecycle service: holds the listeners of activity events and of page events.
 */
public interface ListenerHost {

    ListenerRegistry<ActivityListener> getActivityRegistry();

    ListenerRegistry<PageListener> getPageRegistry();
}
