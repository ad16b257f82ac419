/*
 * Looks the AppContext up through ServiceLocator on every call, so it returns whatever is
 * registered at that moment, or nothing before registration.
 */
package unnamed;

/**
 * The app context is the one registered for AppContext.
 */
public class AppContextServiceImpl implements AppContextService {

    @Override
    public AppContext getAppContext() {
        return ServiceLocator.getService(AppContext.class);
    }
}
