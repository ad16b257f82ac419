package unnamed;

/**
 * The bridge of a page session to its JS side.
 */
public interface JsBridge {
}
