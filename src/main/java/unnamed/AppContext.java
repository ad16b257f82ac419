package unnamed;

/**
 * Gives session state and the configuration source used for the debug checks.
 */
public interface AppContext {

    SessionState getSessionState();

    AppContext2 getConfigSource();
}
