/*
 * Registers UpgradeServiceImpl with ComponentRegistry under UpgradeService and under
 * DefaultComponent, passing the same name, "main", Void, 3700, true and false each time.
 */
package unnamed;

/**
 * 升级组件注册器
 */
public class UpgradeComponentBootstrap {

    public static void registerUpgradeComponents() {
        ComponentRegistry.register(
                UpgradeService.class,
                "UpgradeServiceImpl",
                "main",
                Void.class,
                UpgradeServiceImpl.class,
                3700,
                true,
                false
        );
        // Differs from the call above only in the key class.
        ComponentRegistry.register(
                DefaultComponent.class,
                "UpgradeServiceImpl",
                "main",
                Void.class,
                UpgradeServiceImpl.class,
                3700,
                true,
                false
        );
    }
}
