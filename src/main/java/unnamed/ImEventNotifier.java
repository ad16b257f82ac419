/*
 * A single process-wide notifier takes the IM engine's events and calls the matching method on
 * each registered listener, in registration order. Listeners override only the callbacks they
 * need.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fans the IM engine's events (manager ready, connection status, kick-out, errors) out to the
 * app's listeners.
 */
public class ImEventNotifier {

    private static final ImEventNotifier INSTANCE = new ImEventNotifier();

    /**
     * Copy-on-write lets events go out while other threads add or remove listeners. Each loop
     * walks a snapshot, so a listener removed during a dispatch still gets that event.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public static ImEventNotifier getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        // Adding the same listener twice keeps one entry, so it is called once per event.
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void onManagerCreated() {
        // Callbacks run on the caller's thread. An exception from one listener stops the listeners
        // after it from hearing this event.
        for (Listener listener : listeners) {
            listener.onManagerCreated();
        }
    }

    public void onConnectionStatusChanged(ImConnectionStatus status) {
        for (Listener listener : listeners) {
            listener.onConnectionStatusChanged(status);
        }
    }

    public void onKickout(String reason) {
        for (Listener listener : listeners) {
            listener.onKickout(reason);
        }
    }

    public void onError(EngineError error) {
        for (Listener listener : listeners) {
            listener.onError(error);
        }
    }

    /**
     * IM events; implement the ones needed.
     */
    public interface Listener {
        default void onManagerCreated() {
        }

        default void onConnectionStatusChanged(ImConnectionStatus status) {
        }

        default void onKickout(String reason) {
        }

        default void onError(EngineError error) {
        }
    }
}
