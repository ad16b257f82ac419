package unnamed;

/**
 * The memory cache image-load tasks share.
 */
public interface ImageCache {
}
