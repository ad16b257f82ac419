/*
 * Implementations take a resource and the target width and height and return the changed resource.
 */
package unnamed;

/**
 * Changes a decoded resource for its target size, e.g. a crop; the key tells transformations apart.
 */
public interface ResourceTransformation<T> extends Key {
    ResourceType<T> transform(ResourceType<T> resource, int width, int height);
}
