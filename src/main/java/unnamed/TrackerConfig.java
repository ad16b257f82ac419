/*
 * Immutable holder of the server URL given at construction.
 */
package unnamed;

/**
 * Upload settings of CRO: the base URL of its server.
 */
public class TrackerConfig {
    public final String serverUrl;

    public TrackerConfig(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
