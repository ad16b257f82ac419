package unnamed;

/**
 * A service of the app that other parts find through the registry.
 */
public interface ServiceBase {
}
