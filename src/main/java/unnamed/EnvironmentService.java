/*
 * One method supplies the current SessionState used as the config source.
 */
package unnamed;

/**
 * The app's environment: the session state with the application and the app config.
 */
public interface EnvironmentService {

    SessionState getConfigSource();
}
