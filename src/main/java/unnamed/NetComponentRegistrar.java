/*
 * One startup call that binds four interfaces to their implementations in the component registry,
 * then restores the saved HTTPS state using the application context.
 */
package unnamed;

/**
 * Registers the services the HTTP stack resolves: body encryption, device ids, the session's eid
 * and the location source. The last two take a low precedence, so another registration wins.
 * The saved HTTPS switch is read back at the same time.
 */
public class NetComponentRegistrar {

    public static void registerComponents() {
        // Every registration shares the group "main", the Void parameter type and the two true
        // flags. Only the interface, name, implementation class and the numeric argument differ.
        ComponentRegistry.register(Decryptor.class, "Decryptor", "main", Void.class,
                DecryptorImpl.class, 0, true, true);
        ComponentRegistry.register(DeviceIdProvider.class, "DeviceIdProvider", "main", Void.class,
                DeviceIdProviderImpl.class, 0, true, true);
        ComponentRegistry.register(JsBridgeProvider.class, "JsBridgeProvider", "main", Void.class,
                JsBridgeProviderImpl.class, 9000, true, true);
        ComponentRegistry.register(LocationService.class, "LocationService", "main", Void.class,
                LocationServiceImpl.class, 9000, true, true);
        HttpsUpgradeHelper.getInstance().loadState(AppContextHolder.getContext());
    }
}
