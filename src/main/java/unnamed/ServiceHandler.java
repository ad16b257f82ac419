package unnamed;

/**
 * The media store component.
 */
public class ServiceHandler implements MediaStoreService, AlcMainHelper {
}
