package unnamed;

/**
 * Gives session state and the configuration source used for the debug checks.
 */
public interface AppContext {

    SessionState getSessionState();

    AppContext2 getConfigSource();

    /** The application context. */
    default android.content.Context getContext() {
        return AppContextHolder.getContext();
    }

    /** The app's configuration values. */
    default AppConfig getConfig() {
        return AppConfig.getInstance();
    }
}
