package unnamed;

/**
 * Finds services of the component registry, for code that holds a registry object.
 */
public class ServiceRegistry2 {

    private static final ServiceRegistry2 INSTANCE = new ServiceRegistry2();

    public static ServiceRegistry2 getInstance() {
        return INSTANCE;
    }

    public <T> T getService(Class<T> api) {
        return ServiceLocator.getService(api);
    }
}
