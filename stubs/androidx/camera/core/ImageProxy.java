package androidx.camera.core;

import android.graphics.ImageFormat;
import android.media.Image;

import java.nio.ByteBuffer;

/**
 * Stand-in for CameraX's ImageProxy: one YUV_420_888 camera frame. The camera is a device, so the
 * frame's bytes (NV21 layout), size, rotation and timestamp come from the run (the test). The
 * planes and the media image are views over those bytes, laid out as Android's semi-planar YUV.
 */
public class ImageProxy implements AutoCloseable {
    private final byte[] nv21;
    private final int width;
    private final int height;
    private final ImageInfo imageInfo;
    private volatile boolean closed;
    private Image image;

    /**
     * CameraX hands frames through an ImageProxy interface it implements; this class is built from
     * given NV21 bytes and rejects arrays under width*height*3/2, e.g. 230400 for 320x480.
     */
    public ImageProxy(byte[] nv21, int width, int height, int rotationDegrees, long timestamp) {
        if (nv21.length < width * height * 3 / 2) {
            throw new IllegalArgumentException("frame too short for " + width + "x" + height);
        }
        this.nv21 = nv21;
        this.width = width;
        this.height = height;
        this.imageInfo = new ImageInfo(timestamp, rotationDegrees);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFormat() {
        return ImageFormat.YUV_420_888;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    /** Y, U and V planes; U and V interleave in one buffer, as on most Android cameras. */
    public PlaneProxy[] getPlanes() {
        int ySize = width * height;
        int chromaSize = ySize / 2 - 1;
        return new PlaneProxy[] {
            new PlaneProxy(ByteBuffer.wrap(nv21, 0, ySize).slice(), width, 1),
            new PlaneProxy(ByteBuffer.wrap(nv21, ySize + 1, chromaSize).slice(), width, 2),
            new PlaneProxy(ByteBuffer.wrap(nv21, ySize, chromaSize).slice(), width, 2)
        };
    }

    /** The frame as a media image, or null once the frame is closed. */
    public synchronized Image getImage() {
        if (closed) {
            return null;
        }
        if (image == null) {
            image = new FrameImage();
        }
        return image;
    }

    @Override
    public void close() {
        // Only sets a flag that makes getImage return null; in CameraX closing frees the frame for
        // the camera, and unclosed frames stall ImageAnalysis.
        closed = true;
    }

    /** One plane of the frame. */
    public static class PlaneProxy {
        private final ByteBuffer buffer;
        private final int rowStride;
        private final int pixelStride;

        PlaneProxy(ByteBuffer buffer, int rowStride, int pixelStride) {
            this.buffer = buffer;
            this.rowStride = rowStride;
            this.pixelStride = pixelStride;
        }

        public ByteBuffer getBuffer() {
            return buffer;
        }

        public int getRowStride() {
            return rowStride;
        }

        public int getPixelStride() {
            return pixelStride;
        }
    }

    /** android.media.Image over this frame; planes are read through the proxy. */
    private class FrameImage extends Image {
        @Override
        public int getFormat() {
            return ImageProxy.this.getFormat();
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public long getTimestamp() {
            return imageInfo.getTimestamp();
        }

        @Override
        public int getTransform() {
            return 0;
        }

        @Override
        public int getScalingMode() {
            return 0;
        }

        @Override
        public Plane[] getPlanes() {
            // Always empty here, whereas a real YUV_420_888 Image has three planes.
            return new Plane[0];
        }

        @Override
        public void close() {
            ImageProxy.this.close();
        }
    }
}
