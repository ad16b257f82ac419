/*
 * Registers two ComponentRegistry entries that differ only in their first class argument. Both
 * name AlcComponent with the same string, number and flag arguments.
 */
package unnamed;

public class AlcComponentRegistrar {
    public static void registerComponents() {
        ComponentRegistry.register(
                AnalyticsLogger.class,
                "AlcComponent",
                "main",
                Void.class,
                AlcComponent.class,
                1200,
                true,
                false);

        ComponentRegistry.register(
                DefaultComponent.class,
                "AlcComponent",
                "main",
                Void.class,
                AlcComponent.class,
                1200,
                true,
                false);
    }
}
