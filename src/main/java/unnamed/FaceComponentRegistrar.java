/*
 * Registers AlcMainHelper and FaceComponent with ComponentRegistrar, both backed by
 * AliFaceComponent under that name, key "main" and version 3300.
 */
package unnamed;

public class FaceComponentRegistrar {

    public static void register() {
        ComponentRegistrar.registerComponent(AlcMainHelper.class, "AliFaceComponent",
                "main", Void.class, AliFaceComponent.class, 3300,
                true, false);

        ComponentRegistrar.registerComponent(FaceComponent.class, "AliFaceComponent",
                "main", Void.class, AliFaceComponent.class, 3300,
                true, false);
    }

}
