package unnamed;

/**
 * The media store component.
 */
public class MediaStoreServiceImpl implements MediaStoreService, AlcMainHelper {
}
