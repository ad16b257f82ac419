/*
 * Registers LifecycleServiceImpl with ComponentRegistrar as a ListenerHost named LifecycleService.
 */
package unnamed;

public class LifecycleServiceRegistry {
  public static void registerLifecycleService() {
    ComponentRegistrar.register(ListenerHost.class, "LifecycleService", "main", Void.class, LifecycleServiceImpl.class, 0, true, false);
  }
}
