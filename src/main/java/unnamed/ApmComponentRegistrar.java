/*
 * Registers AppInfoProvider, AlcMainHelper and ResultProvider with ComponentRegistrar, each backed
 * by ApmComponent under the same component name, "main" key, Void.class and version 1300. The
 * three calls differ only in the interface class passed first.
 */
package unnamed;

public class ApmComponentRegistrar {

    private static final String COMPONENT = "ApmComponent";
    private static final int VERSION = 1300;

    /**
     * Registers three APIs under one component name and version, all three implemented by
     * ApmComponent.
     */
    public static void register() {
        ComponentRegistrar.registerComponent(AppInfoProvider.class, COMPONENT, "main",
                Void.class, ApmComponent.class, VERSION, true, false);

        ComponentRegistrar.registerComponent(AlcMainHelper.class, COMPONENT, "main",
                Void.class, ApmComponent.class, VERSION, true, false);

        ComponentRegistrar.registerComponent(ResultProvider.class, COMPONENT, "main",
                Void.class, ApmComponent.class, VERSION, true, false);
    }
}
