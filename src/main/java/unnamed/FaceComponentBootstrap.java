/*
 * Registers TencentFaceComponent with ComponentRegistry twice, keyed by DefaultComponent and by
 * TencentFaceService, passing the same name, "main", Void, 3100, true and false both times.
 */
package unnamed;

public class FaceComponentBootstrap {

    public static void registerFaceComponents() {
        ComponentRegistry.register(
                DefaultComponent.class,
                "TencentFaceComponent",
                "main",
                Void.class,
                TencentFaceComponent.class,
                3100,
                true,
                false
        );
        // Same arguments as the call above; only the first class differs.
        ComponentRegistry.register(
                TencentFaceService.class,
                "TencentFaceComponent",
                "main",
                Void.class,
                TencentFaceComponent.class,
                3100,
                true,
                false
        );
    }
}
