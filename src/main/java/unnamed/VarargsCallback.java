/*
 * Callback that takes any number of untyped arguments, so callers must agree on their count and
 * types.
 */
package unnamed;

public interface VarargsCallback {
    void callback(Object... args);
}
