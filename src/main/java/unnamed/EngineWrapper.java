/*
 * Both engine objects exist from construction. initialize() loads their models from the given
 * assets, and the getters hand out the same two instances.
 */
package unnamed;

import android.content.res.AssetManager;

import com.mv.engine.FaceDetector;
import com.mv.engine.Live;

/**
 * The silent-liveness engine: a face detector and a liveness confidence checker, both loaded from
 * the app's assets.
 */
public class EngineWrapper {
    private final AssetManager assets;
    private final FaceDetector detector = new FaceDetector();
    private final Live confidenceChecker = new Live();

    public EngineWrapper(AssetManager assets) {
        this.assets = assets;
    }

    /** Loads both models; false when either fails. */
    public boolean initialize() {
        // A loadModel result of 0 counts as success. The && short-circuits, so the liveness model
        // is not loaded when the detector's load fails.
        return detector.loadModel(assets) == 0 && confidenceChecker.loadModel(assets) == 0;
    }

    public FaceDetector getDetector() {
        return detector;
    }

    public Live getConfidenceChecker() {
        return confidenceChecker;
    }
}
