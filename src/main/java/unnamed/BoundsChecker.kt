/*
 * Geometry and completeness checks on ML Kit face detections before a face is used.
 */
package unnamed

import android.graphics.Rect
import com.google.mlkit.vision.face.Face

/**
 * Checks of a face box against its frame.
 */
object BoundsChecker {

    /**
     * True when the box lies inside the width x height frame, at least margin px from each edge.
     */
    fun checkInBounds(box: Rect, width: Int, height: Int, margin: Int): Boolean {
        // Edges are inclusive. In a 640x480 frame with margin 20, a box with left 20 and right 620
        // passes, and right 621 fails.
        return box.left >= margin && box.top >= margin
                && box.right <= width - margin && box.bottom <= height - margin
    }

    /**
     * A face can be checked when its box is not empty and both eye-open probabilities are known.
     */
    fun isValidFace(face: Face): Boolean {
        // Rect.isEmpty is true when left >= right or top >= bottom, so a zero-size box is rejected
        // before the eye checks.
        return !face.boundingBox.isEmpty
                && face.leftEyeOpenProbability != null
                && face.rightEyeOpenProbability != null
    }
}
