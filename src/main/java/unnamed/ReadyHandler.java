package unnamed;

/**
 * Handler a URI request reports to when it is ready.
 */
public interface ReadyHandler {
}
