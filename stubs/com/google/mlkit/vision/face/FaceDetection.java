package com.google.mlkit.vision.face;

import com.google.mlkit.vision.common.InputImage;

import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for ML Kit's FaceDetection: makes face detector clients. Face detection is a model, so
 * the faces each image shows come from the run: setModel hands the detectors a function from an
 * image to its faces (the test sets it). With no model set, detection fails.
 */
public final class FaceDetection {
    private static volatile Function<InputImage, List<Face>> model;

    private FaceDetection() {
    }

    public static FaceDetector getClient(FaceDetectorOptions options) {
        return new FaceDetector(options);
    }

    /** The faces each image shows, for every detector; null removes the model. */
    public static void setModel(Function<InputImage, List<Face>> faces) {
        model = faces;
    }

    static Function<InputImage, List<Face>> getModel() {
        return model;
    }
}
