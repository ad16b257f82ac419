/*
 * Keeps two flags over the frames of one run. Each frame's yaw may set one of them, and neither is
 * cleared until onStart. checkAction returns whether passed() holds after the current frame.
 * Subclasses change only passed(), so the tracking stays shared.
 */
package unnamed

/**
 * Step 3, "Shake": the user turns the head to one side and then the other, in either order.
 * Yaw (headEulerAngleY) past +TURN_ANGLE counts as turned left, past -TURN_ANGLE as turned right.
 */
open class ShakeTask(detectConfig: DetectConfig) : AbstractDetectStep(detectConfig) {
    protected var turnedLeft = false
    protected var turnedRight = false

    override fun getTaskType(): Int = 3

    override fun onStart() {
        turnedLeft = false
        turnedRight = false
    }

    /**
     * Face position is not checked for this step, so every frame counts whatever its bounds.
     */
    override fun checkFaceInBounds(taskInput: FrameInput): Boolean = true

    override fun checkAction(taskInput: FrameInput): Boolean {
        val yaw = taskInput.face.headEulerAngleY
        // A yaw of exactly ±15 counts as neither turn: yaw 20 then -18 passes, while 15 then -15
        // does not.
        if (yaw > TURN_ANGLE) turnedLeft = true
        if (yaw < -TURN_ANGLE) turnedRight = true
        return passed()
    }

    /** Both turns were seen. */
    protected open fun passed(): Boolean = turnedLeft && turnedRight

    companion object {
        const val TURN_ANGLE = 15f
    }
}
