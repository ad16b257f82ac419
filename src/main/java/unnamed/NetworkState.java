/*
 * Two values only, and CONNECTED is the single online state.
 */
package unnamed;

/**
 * The network state the voice engines wait on: NONE while offline.
 */
public enum NetworkState {
    NONE,
    CONNECTED
}
