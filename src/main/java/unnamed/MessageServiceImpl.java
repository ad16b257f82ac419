/*
 * peer is the record process's end of the channel and is null while disconnected. send hands
 * outgoing commands to peer. dispatch gives incoming messages to every local callback: first the
 * ones added without a key, then the keyed ones. Both loops run over a copy made by all(), so
 * callbacks can add or remove callbacks while a message is being delivered.
 */
package unnamed;

import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The channel end in this process, registered as the MessageService (one cached instance). The record process connects through onConnected(peer) and
 * hands its messages in through dispatch(); commands go out to the peer. Callbacks added with
 * addCallback hear every message; keyed callbacks are replaced by key. On a reconnect the sticky
 * ones are told onRebind.
 */
public class MessageServiceImpl implements MessageService {

    private final List<ServiceCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Map<String, ServiceCallback> keyed = new ConcurrentHashMap<>();
    /**
     * volatile makes a peer set or cleared on one thread visible to send on another.
     */
    private volatile ServiceCallback peer;

    @Override
    public boolean isConnected() {
        return peer != null;
    }

    public void onConnected(ServiceCallback peer) {
        // The peer is stored before the sticky callbacks are told of the rebind, so they can
        // already send from onRebind.
        this.peer = peer;
        for (ServiceCallback callback : all()) {
            if (callback.isSticky()) {
                callback.onRebind();
            }
        }
    }

    public void onDisconnected() {
        peer = null;
    }

    private List<ServiceCallback> all() {
        List<ServiceCallback> all = new CopyOnWriteArrayList<>(callbacks);
        // A callback that was both added and registered under a key appears twice and gets each
        // message twice.
        all.addAll(keyed.values());
        return all;
    }

    @Override
    public void addCallback(ServiceCallback callback) {
        // The contains check stops a callback from being added twice. Keyed callbacks are removed
        // only by their key.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    @Override
    public void registerCallback(ServiceCallback callback, String key) {
        keyed.put(key, callback);
    }

    @Override
    public void removeCallback(String key) {
        keyed.remove(key);
    }

    public void dispatch(Bundle message) {
        for (ServiceCallback callback : all()) {
            callback.onMessage(message);
        }
    }

    @Override
    public boolean send(Bundle message) {
        // peer is read once into a local variable, so a disconnect on another thread between the
        // null check and the call cannot make the call fail.
        ServiceCallback target = peer;
        if (target == null) {
            return false;
        }
        target.onMessage(message);
        return true;
    }
}
