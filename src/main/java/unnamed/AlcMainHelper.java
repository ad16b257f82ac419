package unnamed;

/**
 * A component of the main app, handed to plugins with the events it dispatches.
 */
public interface AlcMainHelper {
}
