/*
 * Single callback that receives each lifecycle event along with the owner that raised it.
 */
package unnamed;

/**
 * Hears the lifecycle events of owners.
 */
public interface LifecycleObserver {

    void onStateChanged(LifecycleOwner owner, LifecycleEvent event);
}
