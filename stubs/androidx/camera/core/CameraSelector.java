package androidx.camera.core;

/**
 * Stand-in for CameraX's CameraSelector: which camera a use case runs on. The project only reads it
 * out of a use case config, so it is a plain type here.
 */
public final class CameraSelector {
}
