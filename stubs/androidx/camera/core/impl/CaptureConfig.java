package androidx.camera.core.impl;

/**
 * Stand-in for CameraX's CaptureConfig: the settings of one capture request. The project only
 * reads it out of a use case config, so it is a plain type here.
 */
public final class CaptureConfig {

    /** Fills capture settings from a use case config; a plain type here. */
    public interface OptionUnpacker {
    }
}
