/*
 * Registers both MediaStoreService and AlcMainHelper under the name "MediaStoreService", with
 * MediaStoreServiceImpl and the same numeric and flag arguments.
 */
package unnamed;

public class MediaStoreRegistrar {
    public static void register() {
        ComponentRegistrar.registerComponent(MediaStoreService.class, "MediaStoreService", "main", Void.class, MediaStoreServiceImpl.class, 4000, true, false);
        ComponentRegistrar.registerComponent(AlcMainHelper.class, "MediaStoreService", "main", Void.class, MediaStoreServiceImpl.class, 4000, true, false);
    }
}
