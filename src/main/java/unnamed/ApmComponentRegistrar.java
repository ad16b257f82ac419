package unnamed;

public class ApmComponentRegistrar {

    private static final String COMPONENT = "ApmComponent";
    private static final int VERSION = 1300;

    /**
     * Registers three classes under one component name and version. All three share ApmConfig as
     * the config type.
     */
    public static void register() {
        ComponentRegistrar.registerComponent(AppInfoProvider.class, COMPONENT, "main",
                Void.class, ApmConfig.class, VERSION, true, false);

        ComponentRegistrar.registerComponent(AlcMainHelper.class, COMPONENT, "main",
                Void.class, ApmConfig.class, VERSION, true, false);

        ComponentRegistrar.registerComponent(ResultProvider.class, COMPONENT, "main",
                Void.class, ApmConfig.class, VERSION, true, false);
    }
}
