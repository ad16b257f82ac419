/*
 * Callbacks for a host's start, stop and destruction, plus a nested callback that reports
 * connectivity after a network change.
 */
package unnamed;

/**
 * Told of the start, stop and destruction of the host an image request lives in.
 */
public interface LifecycleListener {
    void onStart();

    void onStop();

    void onDestroy();

    /** Told when the device's network connection comes or goes. */
    interface ConnectivityCallback {
        void onConnectivityChanged(boolean isConnected);
    }
}
