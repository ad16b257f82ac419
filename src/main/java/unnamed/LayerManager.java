package unnamed;

/**
 * Manages the layers shown over an activity's page.
 */
public interface LayerManager {
}
