/*
 * A stateless check that compares the exact centre of a face box with the frame centre, judging
 * each axis against its own share of the frame size.
 */
package unnamed

import android.graphics.Rect
import kotlin.math.abs

/**
 * Tells whether a face box sits in the middle of its frame.
 */
object FaceCenterChecker {

    /**
     * True when the box centre lies within tolerance (a share of the frame size) of the frame
     * centre on both axes. For example, tolerance 0.2 in a 480x640 frame allows 96 px sideways and
     * 128 px up or down. A missing box is not centred.
     */
    fun isCentered(box: Rect?, width: Int, height: Int, tolerance: Float): Boolean {
        // An empty Rect, where left >= right or top >= bottom, counts as not centred too.
        if (box == null || box.isEmpty) return false
        val dx = abs(box.exactCenterX() - width / 2f)
        val dy = abs(box.exactCenterY() - height / 2f)
        return dx <= width * tolerance && dy <= height * tolerance
    }
}
