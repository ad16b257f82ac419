/*
 * Registers components with ComponentRegistry for the "main" process and then starts the one-key
 * login service. The last step of registerComponents fetches AppContext and UmLoginApi through
 * ServiceLocator, so it sits after the registrations it reads from. The other static methods pass
 * their arguments straight to ComponentRegistry.register.
 */
package unnamed;

import com.valdevia.component.manager.ComponentDispatcher;
import com.valdevia.router.interfaces.annotation.RouterService;

/**
 * 组件注册
 */
public class ComponentRegistrar {

    public static void registerComponents() {

        // 组件分发器
        ComponentRegistry.register(
                AppContext.class,
                "ComponentDispatcher",
                "main",
                Void.class,
                ComponentDispatcher.class,
                0,
                true,
                true
        );

        // The same dispatcher class is registered a second time, under the PluginLifecycle
        // interface, with the same key and flags.
        ComponentRegistry.register(
                PluginLifecycle.class,
                "ComponentDispatcher",
                "main",
                Void.class,
                ComponentDispatcher.class,
                0,
                true,
                true
        );

        ComponentRegistry.register(
                MainStateService.class,
                "MainStateService",
                "main",
                Void.class,
                MainStateServiceImpl.class,
                0,
                true,
                false
        );

        // Named key-value files, backed by SharedPreferences
        ComponentRegistry.register(KeyValueStore2.class, "KeyValueStore", "main", Void.class,
                KeyValueStoreService.class, 0, true, false);

        // One-key login, handed the app's context from the dispatcher above
        registerRouterService(UmLoginService.class);
        ((BaseService) ServiceLocator.getService(UmLoginApi.class))
                .onAppCreate(ServiceLocator.getService(AppContext.class).getConfigSource());
    }

    /** Registers a router service under each interface its annotation names. */
    public static void registerRouterService(Class<?> impl) {
        // The class must carry @RouterService: getAnnotation returns null otherwise, and the loop
        // below would throw NullPointerException.
        RouterService service = impl.getAnnotation(RouterService.class);
        // Adds one registration per interface listed in the annotation, each keyed by the class's
        // simple name. Priority and singleton come from the annotation, but the process is always
        // "main".
        for (Class<?> api : service.interfaces()) {
            ComponentRegistry.register(api, impl.getSimpleName(), "main", Void.class, impl,
                    service.priority(), true, service.singleton());
        }
    }

    /**
     * The same registration as ComponentRegistry.register, under the name some registrars use.
     */
    public static void registerComponent(Class<?> api, String key, String process, Class<?> factory, Class<?> impl,
                                         int priority, boolean enabled, boolean cached) {
        ComponentRegistry.register(api, key, process, factory, impl, priority, enabled, cached);
    }

    /**
     * The same registration as ComponentRegistry.register, under the name some registrars use.
     */
    public static void register(Class<?> api, String key, String process, Class<?> factory, Class<?> impl,
                                int priority, boolean enabled, boolean cached) {
        ComponentRegistry.register(api, key, process, factory, impl, priority, enabled, cached);
    }
}
