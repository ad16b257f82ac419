/*
 * Returns process-wide listener registries held in static fields, so every instance of the service
 * shares the same activity listeners and page listeners.
 */
package unnamed;

/**
 * The lifecycle service. The registry makes a new instance on each lookup, so the listeners are
 * kept once for the process.
 */
public class LifecycleServiceImpl implements ListenerHost {

    /**
     * These are static, so listeners added through one instance are seen through every other.
     */
    private static final ListenerRegistry<ActivityListener> ACTIVITY_REGISTRY = new ListenerRegistry<>();
    private static final ListenerRegistry<PageListener> PAGE_REGISTRY = new ListenerRegistry<>();

    @Override
    public ListenerRegistry<ActivityListener> getActivityRegistry() {
        return ACTIVITY_REGISTRY;
    }

    @Override
    public ListenerRegistry<PageListener> getPageRegistry() {
        return PAGE_REGISTRY;
    }
}
