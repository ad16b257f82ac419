/*
 * Instance wrapper that passes getService on to ServiceLocator, so it returns the first enabled
 * implementation of the API, or null.
 */
package unnamed;

/**
 * Finds services of the component registry, for code that holds a registry object.
 */
public class ServiceFinder {

    private static final ServiceFinder INSTANCE = new ServiceFinder();

    public static ServiceFinder getInstance() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> api) {
        return ServiceLocator.getService(api);
    }
}
