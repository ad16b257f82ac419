/*
 * A detection step run frame by frame. onStart clears the run counter, checkFaceInBounds rejects
 * faces too close to the edges, and checkAction counts consecutive frontal frames until
 * detectConfig.frameCount is reached.
 */
package unnamed

import kotlin.math.abs

/**
 * Step 1, "Facing": the user looks straight at the camera and holds still.
 */
class FacingTask(detectConfig: DetectConfig) : AbstractDetectStep(detectConfig) {
    /**
     * Kept across calls to checkAction and reset only by onStart or by a turned head.
     */
    private var frontalFrames = 0

    override fun getTaskType(): Int = 1

    override fun onStart() {
        frontalFrames = 0
    }

    /**
     * The face must lie inside the frame, margin px from each edge; otherwise status 2.
     */
    override fun checkFaceInBounds(taskInput: FrameInput): Boolean {
        val inBounds = BoundsChecker.checkInBounds(
            taskInput.face.boundingBox,
            taskInput.width,
            taskInput.height,
            detectConfig.margin
        )
        if (!inBounds) {
            reportStatus(2)
        }
        return inBounds
    }

    /**
     * Passes once the head has faced the camera for frameCount frames in a row: roll within
     * ±7.78°, yaw within ±11.8° and pitch within ±maxPitch. A turned head reports status 9 and
     * starts the count again.
     */
    override fun checkAction(taskInput: FrameInput): Boolean {
        val face = taskInput.face
        val frontal = abs(face.headEulerAngleZ) < 7.78f
                && abs(face.headEulerAngleY) < 11.8f
                && abs(face.headEulerAngleX) < detectConfig.maxPitch
        if (frontal) {
            frontalFrames++
        } else {
            frontalFrames = 0
            reportStatus(9)
        }
        // For example, with frameCount 3 the frames frontal, frontal, turned, frontal, frontal,
        // frontal pass only on the sixth, because the turn drops the count back to 0.
        return frontalFrames >= detectConfig.frameCount
    }
}
