package unnamed;

/**
 * An IM request whose result an ImResultListener receives.
 */
public interface ImCallback {
}
