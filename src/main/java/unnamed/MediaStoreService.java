package unnamed;

/**
 * The media store service, as registered under "MediaStoreService".
 */
public interface MediaStoreService {
}
