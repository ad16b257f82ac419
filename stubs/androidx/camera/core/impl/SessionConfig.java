package androidx.camera.core.impl;

/**
 * Stand-in for CameraX's SessionConfig: the settings of a camera capture session. The project only
 * reads it out of a use case config, so it is a plain type here.
 */
public final class SessionConfig {

    /** Fills session settings from a use case config; a plain type here. */
    public interface OptionUnpacker {
    }
}
