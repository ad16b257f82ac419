/*
 * Registers ShareComponent twice, once as a DefaultComponent and once as a ShareService. Both
 * entries use the key "ShareComponent" in the "main" process with priority 1500.
 */
package unnamed;

public class ShareComponentRegistrar {

    public static void registerShareComponents() {

        ComponentRegistry.register(
                DefaultComponent.class,
                "ShareComponent",
                "main",
                Void.class,
                ShareComponent.class,
                1500,
                true,
                false
        );
        ComponentRegistry.register(
                ShareService.class,
                "ShareComponent",
                "main",
                Void.class,
                ShareComponent.class,
                1500,
                true,
                false
        );
    }
}
