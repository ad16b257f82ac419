package unnamed;

/**
 * Information about the running app.
 */
public interface AppInfoProvider {

    /**
     * The id of this run of the app.
     */
    String getSessionId();
}
