/*
 * Liveness step that passes a frame when the mouth is open wide enough, judged only from three
 * mouth landmarks of the detected face. The face's position in the frame is never checked for this
 * step, so only the opening decides.
 */
package unnamed

import com.google.mlkit.vision.face.FaceLandmark
import kotlin.math.hypot

/**
 * Step 2, "MouthOpen": the user opens the mouth.
 */
class MouthOpenTask(detectConfig: DetectConfig) : AbstractDetectStep(detectConfig) {

    override fun getTaskType(): Int = 2

    override fun checkFaceInBounds(taskInput: FrameInput): Boolean = true

    /**
     * The mouth counts as open when the lower lip lies further below the line between the mouth
     * corners than mouthOpenThreshold times the mouth width. For example, corners 60 px apart and
     * the lower lip 24 px below them give 0.4, open for the default 0.3. A face without these
     * landmarks fails.
     */
    override fun checkAction(taskInput: FrameInput): Boolean {
        val face = taskInput.face
        val left = face.getLandmark(FaceLandmark.MOUTH_LEFT)?.position ?: return false
        val right = face.getLandmark(FaceLandmark.MOUTH_RIGHT)?.position ?: return false
        val bottom = face.getLandmark(FaceLandmark.MOUTH_BOTTOM)?.position ?: return false
        // Width and opening are both straight-line distances, so a head tilted within the image
        // plane gives the same ratio as an upright one.
        val width = hypot(right.x - left.x, right.y - left.y)
        // Guards the division below, since coinciding corners give no usable ratio.
        if (width <= 0f) return false
        val opening = hypot(bottom.x - (left.x + right.x) / 2f, bottom.y - (left.y + right.y) / 2f)
        return opening / width > detectConfig.mouthOpenThreshold
    }
}
