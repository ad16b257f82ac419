/*
 * Registers DatabaseServiceImpl with ComponentRegistry twice, as ItemListProvider and as
 * DefaultComponent, with identical remaining arguments including "main" and 500.
 */
package unnamed;

public class DatabaseServiceRegistry {

    public static void registerServices() {
        ComponentRegistry.register(ItemListProvider.class, "DatabaseServiceImpl", "main", Void.class, DatabaseServiceImpl.class, 500, true, false);
        ComponentRegistry.register(DefaultComponent.class, "DatabaseServiceImpl", "main", Void.class, DatabaseServiceImpl.class, 500, true, false);
    }

}
