package unnamed;

/**
 * Something with a key.
 */
public interface Keyed {
}
