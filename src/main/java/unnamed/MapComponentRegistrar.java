/*
 * Registers MapComponent, MapService and AlcMainHelper under the name "MapComponent" with the same
 * handler and arguments, then registers RouteSettingsProxy as a router service.
 */
package unnamed;

public class MapComponentRegistrar {
    public static void register() {
        ComponentRegistrar.registerComponent(MapComponent.class, "MapComponent", "main", Void.class, MapServiceHandler.class, 800, true, false);
        ComponentRegistrar.registerComponent(MapService.class, "MapComponent", "main", Void.class, MapServiceHandler.class, 800, true, false);
        ComponentRegistrar.registerComponent(AlcMainHelper.class, "MapComponent", "main", Void.class, MapServiceHandler.class, 800, true, false);
        ComponentRegistrar.registerRouterService(RouteSettingsProxy.class);
    }
}
