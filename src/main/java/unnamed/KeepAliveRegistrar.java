/*
 * Registers the same keep-alive implementation class twice with ComponentRegistry, under two
 * different component classes, with identical name, "main", Void, 3800 and flag arguments.
 */
package unnamed;

import com.blm.keepalive.KeepAliveServiceImpl;

/**
 * 注册与保活框架相关的模块
 */
public class KeepAliveRegistrar {

    public static void registerKeepAlive() {
        ComponentRegistry.register(
                DefaultComponent.class,
                "KeepAliveServiceImpl",
                "main",
                Void.class,
                KeepAliveServiceImpl.class,
                3800,
                true,
                false);

        // Differs from the first call only in its first argument, so the implementation class is
        // registered for both component classes.
        ComponentRegistry.register(
                KeepAliveHookSecondary.class,
                "KeepAliveServiceImpl",
                "main",
                Void.class,
                KeepAliveServiceImpl.class,
                3800,
                true,
                false);
    }
}
