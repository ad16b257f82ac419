/*
 * Implementations receive both dimensions together in one call.
 */
package unnamed;

/**
 * Told the size a target wants, in pixels.
 */
public interface SizeCallback {
    void onSizeReady(int width, int height);
}
