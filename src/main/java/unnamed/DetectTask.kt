/*
 * One liveness step: start begins it, each frame is checked with checkFaceInBounds and
 * checkAction, and onStateChanged takes the outcome. getTip and getMessage give the texts for the
 * step.
 */
package unnamed

/**
 * One action step of a liveness run, checked on the faces of successive frames.
 */
interface DetectTask {
    /** The key of the step in DetectConfig.steps. */
    fun getTaskType(): Int

    fun start()

    fun getTip(): String

    fun getMessage(): String

    fun checkFaceInBounds(taskInput: FrameInput): Boolean

    /** The step's action check on one frame; true once the action is seen. */
    fun checkAction(taskInput: FrameInput): Boolean

    fun onStateChanged(suc: Boolean)

    /** The key the step reports progress and reads its texts under. */
    fun stepKey(): Int = getTaskType()
}
