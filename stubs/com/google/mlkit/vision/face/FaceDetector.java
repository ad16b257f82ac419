package com.google.mlkit.vision.face;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;

import java.io.Closeable;
import java.util.List;
import java.util.function.Function;

/**
 * Stand-in for ML Kit's FaceDetector client: process(image) answers with the faces that the run's
 * model (FaceDetection.setModel) gives for that image; it computes nothing itself. A closed
 * detector or a missing model fails the task, as ML Kit does when it can't run.
 */
public class FaceDetector implements Closeable {
    private final FaceDetectorOptions options;
    private volatile boolean closed;

    FaceDetector(FaceDetectorOptions options) {
        this.options = options;
    }

    public Task<List<Face>> process(InputImage image) {
        if (closed) {
            return new Task<>(null, new IllegalStateException("detector is closed"));
        }
        // Only the image reaches the run's model, so the options don't shape the result here,
        // unlike ML Kit, where they decide whether landmarks, contours and classification are
        // computed.
        Function<InputImage, List<Face>> model = FaceDetection.getModel();
        if (model == null) {
            return new Task<>(null, new IllegalStateException("no face model for " + options));
        }
        try {
            return new Task<>(model.apply(image), null);
        } catch (RuntimeException e) {
            return new Task<>(null, e);
        }
    }

    @Override
    public void close() {
        closed = true;
    }
}
