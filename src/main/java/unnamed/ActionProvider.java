package unnamed;

/**
 * Provides the actions a page session can run.
 */
public interface ActionProvider {
}
