/*
 * Two small adapters. The outer class binds an owner to a host, so callers pass only the event.
 * Listener binds one observer and passes the owner along with each event. Neither keeps any state
 * beyond the references given at construction.
 */
package unnamed;

/**
 * Dispatches the events of one owner to a host of observers.
 */
public class ObserverWrapper {

    private final LifecycleOwner owner;
    private final ObserverHost host;

    public ObserverWrapper(LifecycleOwner owner, ObserverHost host) {
        this.owner = owner;
        this.host = host;
    }

    public void dispatch(LifecycleEvent event) {
        host.onStateChanged(owner, event);
    }

    /**
     * Holds one observer and hands it the events.
     */
    public static class Listener {

        private final LifecycleObserver observer;

        public Listener(LifecycleObserver observer) {
            this.observer = observer;
        }

        public void onStateChanged(LifecycleOwner owner, LifecycleEvent event) {
            observer.onStateChanged(owner, event);
        }
    }
}
