package unnamed;

/**
 * Hears what an ad does.
 */
public interface AdCallback {
}
