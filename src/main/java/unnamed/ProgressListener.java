/*
 * A single-method callback that takes progress as a float fraction.
 */
package unnamed;

/**
 * Hears progress as a fraction from 0 to 1.
 */
public interface ProgressListener {
    void onProgress(float progress);
}
