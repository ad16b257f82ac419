/*
 * Registers PushServiceImpl with ComponentRegistrar twice, once as AlcMainHelper and once as
 * IdentifierProvider, with otherwise identical arguments.
 */
package unnamed;

public class PushServiceRegistry {
  public static void registerPushService() {
    ComponentRegistrar.register(AlcMainHelper.class, "PushServiceImpl", "main", Void.class, PushServiceImpl.class, 2000, true, false);
    ComponentRegistrar.register(IdentifierProvider.class, "PushServiceImpl", "main", Void.class, PushServiceImpl.class, 2000, true, false);
  }
}
