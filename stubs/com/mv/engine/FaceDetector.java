package com.mv.engine;

import android.content.res.AssetManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for the native silent-liveness engine's face detector (a model behind JNI). It computes
 * nothing: the boxes an NV21 frame yields come from the run's input (setInput, set by the test),
 * each with the liveness confidence the run gives it. Without an input the model does not load.
 */
public class FaceDetector {
    private static volatile Function<byte[], List<FaceBox>> input;

    private boolean loaded;

    /** The boxes each frame yields, for every detector; null removes the input. */
    public static void setInput(Function<byte[], List<FaceBox>> boxes) {
        input = boxes;
    }

    static boolean hasInput() {
        return input != null;
    }

    /** 0 when the model loaded, -1 when it could not. */
    public int loadModel(AssetManager assets) {
        loaded = assets != null && input != null;
        return loaded ? 0 : -1;
    }

    public List<FaceBox> detect(byte[] yuv, int width, int height, int orientation) {
        Function<byte[], List<FaceBox>> boxes = input;
        if (!loaded || boxes == null) {
            return Collections.emptyList();
        }
        List<FaceBox> found = boxes.apply(yuv);
        return found == null ? Collections.emptyList() : new ArrayList<>(found);
    }

    public void destroy() {
        loaded = false;
    }
}
