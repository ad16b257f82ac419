package com.mv.engine;

import android.content.res.AssetManager;

/**
 * Stand-in for the native silent-liveness engine's liveness model. It computes nothing: the
 * liveness confidence of a face is the one the run's input gave its box (FaceDetector.setInput).
 */
public class Live {
    private boolean loaded;

    /** 0 when the model loaded, -1 when it could not. */
    public int loadModel(AssetManager assets) {
        loaded = assets != null && FaceDetector.hasInput();
        return loaded ? 0 : -1;
    }

    public float detect(byte[] yuv, int width, int height, int orientation, FaceBox faceBox) {
        return loaded ? faceBox.confidence : 0f;
    }

    public void destroy() {
        loaded = false;
    }
}
