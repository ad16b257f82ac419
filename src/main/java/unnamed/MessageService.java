/*
 * Gives the connection state, the callbacks for incoming messages and outgoing commands.
 */
package unnamed;

import android.os.Bundle;

/**
 * The message channel to the remote record process.
 */
public interface MessageService {
    boolean isConnected();

    void addCallback(ServiceCallback callback);

    /**
     * Registering again under a key that is already in use replaces the callback held there.
     */
    void registerCallback(ServiceCallback callback, String key);

    void removeCallback(String key);

    /**
     * Sends a command to the record process; false when not connected.
     */
    boolean send(Bundle message);
}
