/*
 * Registers the same PayServiceComponent twice with identical arguments, once under
 * PayServiceEntry and once under DefaultComponent, so a lookup by either key resolves to it.
 */
package unnamed;

public class PayServiceRegistrar {

    public static void registerPayServices() {
        ComponentRegistry.register(
            PayServiceEntry.class,
            "PayServiceComponent",
            "main",
            Void.class,
            PayServiceComponent.class,
            3600,
            true,
            false
        );
        
        ComponentRegistry.register(
            DefaultComponent.class,
            "PayServiceComponent",
            "main",
            Void.class,
            PayServiceComponent.class,
            3600,
            true,
            false
        );
    }
}
