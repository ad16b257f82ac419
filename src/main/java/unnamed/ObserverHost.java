/*
 * Each event arrives together with its owner, so one host can serve several owners.
 */
package unnamed;

/**
 * Keeps lifecycle observers and hands each event to them.
 */
public interface ObserverHost {

    void addObserver(LifecycleObserver observer);

    void onStateChanged(LifecycleOwner owner, LifecycleEvent event);
}
