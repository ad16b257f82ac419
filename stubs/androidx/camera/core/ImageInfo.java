package androidx.camera.core;

/**
 * Stand-in for CameraX's ImageInfo: the timestamp and rotation of one frame, as the run gives them.
 */
public class ImageInfo {
    private final long timestamp;
    private final int rotationDegrees;

    /**
     * A class here; CameraX's ImageInfo is an interface.
     */
    public ImageInfo(long timestamp, int rotationDegrees) {
        this.timestamp = timestamp;
        this.rotationDegrees = rotationDegrees;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }
}
