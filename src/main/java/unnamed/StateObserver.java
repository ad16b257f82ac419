/*
 * Receives the network state each time it changes, one value per call.
 */
package unnamed;

/**
 * Hears network state changes.
 */
public interface StateObserver {
    void onStateChanged(NetworkState state);
}
