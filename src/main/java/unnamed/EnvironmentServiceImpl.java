/*
 * Looks up the AppContext service on each call and returns its current session state.
 */
package unnamed;

/**
 * The environment is the session of the app context registered for AppContext.
 */
public class EnvironmentServiceImpl implements EnvironmentService {

    @Override
    public SessionState getConfigSource() {
        return ServiceLocator.getService(AppContext.class).getSessionState();
    }
}
