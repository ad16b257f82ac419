/*
 * Holds one camera frame's color and depth buffers with their sizes, a color frame mode, a preview
 * size, a timestamp and a mirror flag. The shorter constructors chain into the longest one: the
 * nine-argument form sets mirror to false, and the ten-argument form fills the width and infrared
 * slots with -1, null and zeros. The longest constructor keeps only the color, depth, preview and
 * mirror values. Timestamp and preview size can be changed after construction, and setTimestamp
 * returns this so calls can be chained.
 */
package unnamed;

import java.nio.ByteBuffer;

public class CameraFrameData {
    /**
     * Held by reference; setColorBuffer replaces it by plain assignment, so writes made to the
     * buffer elsewhere show through here.
     */
    ByteBuffer colorBuffer;

    int colorWidth;
    int colorHeight;
    int colorFrameMode;

    ByteBuffer depthBuffer;
    int depthWidth;
    int depthHeight;

    int previewWidth;
    int previewHeight;

    /**
     * No constructor sets this, so it stays 0 until setTimestamp is called.
     */
    int timestamp;

    /**
     * Set only by the constructors; toString is the only reader in this class.
     */
    boolean mirror;

    public CameraFrameData() {
    }

    public ByteBuffer getColorBuffer() {
        return colorBuffer;
    }

    public void setColorBuffer(ByteBuffer byteBuffer) {
        this.colorBuffer = byteBuffer;
    }

    public int getColorWidth() {
        return colorWidth;
    }

    public int getColorHeight() {
        return colorHeight;
    }

    public int getColorFrameMode() {
        return colorFrameMode;
    }

    public ByteBuffer getDepthBuffer() {
        return depthBuffer;
    }

    public int getDepthWidth() {
        return depthWidth;
    }

    public int getDepthHeight() {
        return depthHeight;
    }

    public int getPreviewWidth() {
        return previewWidth;
    }

    public int getPreviewHeight() {
        return previewHeight;
    }

    public CameraFrameData setTimestamp(int timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public CameraFrameData(ByteBuffer colorBuffer, int colorWidth, int colorHeight, int colorFrameMode, ByteBuffer depthBuffer, int depthWidth, int depthHeight, int previewWidth, int previewHeight) {
        // Mirror defaults to false in this form.
        this(colorBuffer, colorWidth, colorHeight, colorFrameMode, depthBuffer, depthWidth, depthHeight, previewWidth, previewHeight, false);
    }

    public CameraFrameData(ByteBuffer colorBuffer, int colorWidth, int colorHeight, int colorFrameMode, ByteBuffer depthBuffer, int depthWidth, int depthHeight, int previewWidth, int previewHeight, boolean mirror) {
        // Passes -1 for width and infrared exposure, null for the infrared buffer and 0 for the
        // infrared size; the receiving constructor keeps none of these.
        this(colorBuffer, colorWidth, colorHeight, colorFrameMode, depthBuffer, depthWidth, depthHeight, -1, null, 0, 0, -1, previewWidth, previewHeight, mirror);
    }

    /**
     * Width and the four infrared arguments are accepted but not stored in any field.
     */
    public CameraFrameData(ByteBuffer colorBuffer, int colorWidth, int colorHeight, int colorFrameMode, ByteBuffer depthBuffer, int depthWidth, int depthHeight, int width, ByteBuffer infraredBuffer, int infraredWidth, int infraredHeight, int infraredExposure, int previewWidth, int previewHeight, boolean mirror) {
        this.colorBuffer = colorBuffer;

        this.colorWidth = colorWidth;
        this.colorHeight = colorHeight;
        this.colorFrameMode = colorFrameMode;

        this.depthBuffer = depthBuffer;
        this.depthWidth = depthWidth;
        this.depthHeight = depthHeight;

        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.mirror = mirror;
    }

    /**
     * Leaves every field unchanged and returns this.
     */
    public CameraFrameData setFrameIndex(int frameIndex) {
        return this;
    }

    public void setPreviewWidth(int previewWidth) {
        this.previewWidth = previewWidth;
    }

    public void setPreviewHeight(int previewHeight) {
        this.previewHeight = previewHeight;
    }

    @Override
    public String toString() {
        // Lists sizes, frame mode and mirror flag; the buffers and the timestamp are left out of
        // the text.
        return "CameraData{" +
                ", mColorWidth=" + colorWidth +
                ", mColorHeight=" + colorHeight +
                ", mColorFrameMode=" + colorFrameMode +
                ", mDepthWidth=" + depthWidth +
                ", mDepthHeight=" + depthHeight +
                ", mPreviewWidth=" + previewWidth +
                ", mPreviewHeight=" + previewHeight +
                ", mMirror=" + mirror +
                '}';
    }
}
