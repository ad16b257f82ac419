/*
 * Declares where callers get the AppContext object of the component framework.
 */
package unnamed;

/**
 * Hands out the app context of the component framework.
 */
public interface AppContextService {

    AppContext getAppContext();
}
