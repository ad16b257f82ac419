/*
 * Registers one default-network callback per observer with ConnectivityManager. It keeps the
 * callback and its manager in two maps keyed by observer, so unregister can find and remove them.
 * A repeated register for the same observer does nothing until unregister is called. Observer
 * methods run on ConnectivityManager's callback thread, not the caller's.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tells observers when the default network comes (CONNECTED) or goes (NONE), through Android's
 * ConnectivityManager.
 */
public class StateObserverRegistry {

    private static final Map<StateObserver, ConnectivityManager.NetworkCallback> CALLBACKS = new ConcurrentHashMap<>();
    private static final Map<StateObserver, ConnectivityManager> MANAGERS = new ConcurrentHashMap<>();

    public static void register(Context context, final StateObserver observer) {
        // A second register for an observer that is already known is ignored, so it still gets one
        // notification per change.
        if (context == null || observer == null || CALLBACKS.containsKey(observer)) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // onAvailable fires for each new default network, so a switch between networks may
                // report CONNECTED again.
                observer.onStateChanged(NetworkState.CONNECTED);
            }

            @Override
            public void onLost(Network network) {
                observer.onStateChanged(NetworkState.NONE);
            }
        };
        // Stored before the callback is registered, so unregister can find it as soon as
        // notifications can arrive.
        CALLBACKS.put(observer, callback);
        MANAGERS.put(observer, manager);
        manager.registerDefaultNetworkCallback(callback);
    }

    public static void unregister(StateObserver observer) {
        if (observer == null) {
            return;
        }
        // remove returns null for an unknown observer, so unregistering twice, or never having
        // registered, does nothing.
        ConnectivityManager.NetworkCallback callback = CALLBACKS.remove(observer);
        ConnectivityManager manager = MANAGERS.remove(observer);
        if (callback != null && manager != null) {
            manager.unregisterNetworkCallback(callback);
        }
    }
}
