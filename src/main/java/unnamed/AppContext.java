package unnamed;

/**
 * Gives session state and the configuration source used for the debug checks.
 */
public interface AppContext {

    SessionState getSessionState();

    AppHost getConfigSource();

    /** The application context. */
    android.content.Context getContext();

    /** The app's configuration values. */
    AppConfig getConfig();
}
