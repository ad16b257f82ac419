package unnamed;

import com.valdevia.component.manager.ComponentDispatcher;

/**
 * 组件注册
 */
public class ComponentRegistrar {

    /**
     * AppContext and PluginLifecycle are registered under the same name and class, so both lookups
     * resolve to ComponentDispatcher. MainStateService differs only in its last flag being false.
     */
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
    }
}
