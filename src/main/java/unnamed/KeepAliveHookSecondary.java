package unnamed;

/**
 * The hook through which the keep-alive service is reached.
 */
public interface KeepAliveHookSecondary {
}
