package androidx.camera.core;

/**
 * Stand-in for CameraX's ImageAnalysis use case: only its Analyzer contract, through which the
 * camera hands each frame to the app.
 */
public final class ImageAnalysis {

    /**
     * No builder here; CameraX creates ImageAnalysis through ImageAnalysis.Builder.
     */
    private ImageAnalysis() {
    }

    /** Receives each camera frame; the analyzer closes the frame when done with it. */
    public interface Analyzer {
        void analyze(ImageProxy image);
    }
}
