/*
 * Single notice that gathering ended. It carries no result.
 */
package unnamed;

/**
 * Fired by a gatherer when its gathering is over.
 */
public interface TriggerCallback {
    void onTrigger();
}
