/*
 * Implementations start a load for the request and return its pending result.
 */
package unnamed;

/**
 * Turns a callback loader into a promise of its result.
 */
public interface AsyncLoader<T> {

    Promise<T> load(LoaderRequest request);
}
