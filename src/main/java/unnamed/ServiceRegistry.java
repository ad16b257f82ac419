/*
 * Registers MultiCloudServiceImpl with ComponentRegistry twice, as ApiRequestProvider and as
 * DefaultComponent, with identical remaining arguments including "main" and 900.
 */
package unnamed;

public class ServiceRegistry {

    public static void registerServices() {
        ComponentRegistry.register(ApiRequestProvider.class, "MultiCloudServiceImpl", "main", Void.class, MultiCloudServiceImpl.class, 900, true, false);
        ComponentRegistry.register(DefaultComponent.class, "MultiCloudServiceImpl", "main", Void.class, MultiCloudServiceImpl.class, 900, true, false);
    }

}
