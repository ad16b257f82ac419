/*
 * Tells a listener that the connection to its service was lost.
 */
package unnamed;

public interface ServiceListener {

    void onDisconnected();
}
