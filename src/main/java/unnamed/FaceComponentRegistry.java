/*
 * Registers the same BlmFaceComponent under two service keys, BlmFaceService and DefaultComponent,
 * with identical name, scope and flag arguments.
 */
package unnamed;

public class FaceComponentRegistry {
    public static void register() {
        ComponentRegistry.addComponent(BlmFaceService.class, "BlmFaceComponent", "main", Void.class, BlmFaceComponent.class, 3400, true, false);
        ComponentRegistry.addComponent(DefaultComponent.class, "BlmFaceComponent", "main", Void.class, BlmFaceComponent.class, 3400, true, false);
    }
}
