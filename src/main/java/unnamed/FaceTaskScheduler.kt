/*
 * Runs a list of detection tasks in order against face-detection frames and reports start, tips,
 * progress, retries, failure and success to a CoreListener. processDetection handles one frame at
 * a time: it drops frames during a pause, picks the single face through selectFace and starts a
 * task the first time its index is reached. It then needs checkFaceInBounds and checkAction to
 * pass before it advances to the next task. A timeout, an extra face or a lost face goes through
 * handleTaskFailure, which restarts from the first task and counts retries against maxRetry.
 */
package unnamed

import com.google.mlkit.vision.face.Face
import java.util.Deque
import java.util.LinkedList

class FaceTaskScheduler(
    private val detectConfig: DetectConfig,
    private val tasks: List<DetectTask>
) : StatusListener {

    var listener: CoreListener? = null
    var status = TipCode.TIP_NO_ERROR.code
    private var taskIndex = 0
    private var retryCount = 0
    private var lastFaceTimeMillis: Long = 0
    private val pendingFaces: Deque<Face> = LinkedList()
    private var lastTaskIndex: Int = -1
    var lastTask = false
    private var nextAllowedTimeMillis: Long = 0

    init {
        check(tasks.isNotEmpty()) { "no tasks" }
    }

    fun processDetection(detectionResult: ResultHolder): Boolean {
        val frame = detectionResult.frame ?: return false
        val faces = frame.faces ?: return false
        val timestamp = frame.timestamp
        val task = tasks.getOrNull(taskIndex) ?: return false

        (task as? AbstractDetectStep)?.callback = this
        // Once retries exceed maxRetry, every later frame reports the failure again and returns
        // false.
        if (retryCount > detectConfig.maxRetry) {
            listener?.onDetectFailed(task.getTaskType(), DetectErrorCode.CODE_ERROR_MAX_RETRY_TIMES.code)
            return false
        } else {
            val now = System.currentTimeMillis()
            // nextAllowedTimeMillis works as a pause: frames that arrive before it are dropped,
            // and the first frame after it resets it to 0.
            nextAllowedTimeMillis = if (now >= nextAllowedTimeMillis) {
                0
            } else {
                LogUtil.debug("MLKit", "ignore wait next $nextAllowedTimeMillis ... ")
                return false
            }
        }

        val input = selectFace(
            task,
            faces,
            timestamp,
            detectionResult.frame?.width ?: 480,
            detectionResult.frame?.height ?: 640,
            detectionResult.frame?.rotation ?: 270
        ) ?: return false
        // lastTaskIndex differs from taskIndex only when a task is reached for the first time
        // after an advance or a reset, which starts the task and arms the timeout clock.
        if (taskIndex != lastTaskIndex) {
            lastTaskIndex = taskIndex
            task.start()
            lastFaceTimeMillis = System.currentTimeMillis()
            listener?.onDetectStart(task.getTaskType())
            notifyProgress(false)
        }

        notifyProgress(true)
        if (!task.checkFaceInBounds(input)) {
            return false
        }
        listener?.onTip(-1, task.getTip())
        if (!task.checkAction(input)) {
            return false
        }
        if (FaceSdkSwitches.isDebugEnabled()) DetectLogger.log("检测成功：" + task.getMessage())
        // lastTask is based on lastTaskIndex, which still holds the finished task's index because
        // taskIndex has not yet been incremented.
        lastTask = lastTaskIndex == tasks.size - 1
        lastFaceTimeMillis = 0
        taskIndex++
        notifyProgress(false)
        task.onStateChanged(true)

        if (lastTask) {
            listener?.onDetectSuccess(task.getTaskType())
        } else {

            // Before the final task of a multi-task list, status -3 is set and frames pause for
            // 300 ms; with three tasks, this happens after task 1 passes.
            if (tasks.size > 1 && taskIndex == tasks.size - 1) {
                FaceTaskScheduler.setStatus(this, -3, null, 2)
                nextAllowedTimeMillis = System.currentTimeMillis() + 300
            }
        }
        return true
    }

    /**
     * 检测失败
     */
    fun handleTaskFailure(reason: Int) {
        var countRetry = false
        // Reason 1 always counts as a retry. Reasons 2 and 3 count only after the first task, so
        // losing or doubling the face before any task has passed resets without cost.
        if (reason == 1) {
            countRetry = true
        } else if (taskIndex != 0) {
            countRetry = reason == 2 || reason == 3
        }

        if (countRetry) {
            retryCount++
            if (retryCount > detectConfig.maxRetry) {
                // Past maxRetry no retry notice is sent, and the next processDetection call
                // reports the failure.
                countRetry = false
            }
            tasks.getOrNull(taskIndex)?.onStateChanged(false)
        }
        lastTask = false
        lastFaceTimeMillis = 0
        taskIndex = 0
        lastTaskIndex = -1
        pendingFaces.clear()
        for (task in tasks) {
            (task as? AbstractDetectStep)?.onStart()
        }
        notifyProgress(false)
        nextAllowedTimeMillis = System.currentTimeMillis() + 300
        if (countRetry) {
            listener?.onRetryStart(retryCount)
        }
    }

    fun selectFace(
        task: DetectTask,
        faces: List<Face>,
        timestamp: Long,
        width: Int,
        height: Int,
        rotation: Int
    ): FrameInput? {

        // The timeout applies only while a task is running, because lastFaceTimeMillis is 0 until
        // a task starts.
        if (lastFaceTimeMillis > 0 && System.currentTimeMillis() - lastFaceTimeMillis > detectConfig.timeoutMs) {
            FaceTaskScheduler.setStatus(
                this,
                3,
                null,
                2
            )
            handleTaskFailure(1)
            return null
        }
        if (faces.size > 1) {
            FaceTaskScheduler.setStatus(
                this,
                5,
                null,
                2
            )
            handleTaskFailure(2)
            return null
        }
        if (faces.isEmpty() && pendingFaces.isEmpty()) {
            FaceTaskScheduler.setStatus(
                this,
                1,
                null,
                2
            )
            handleTaskFailure(3)
            return null
        }
        val face = faces.firstOrNull() ?: pendingFaces.pollFirst()
        var ok = true
        if (rotation != 270) {
            FaceTaskScheduler.setStatus(
                this,
                11,
                null,
                2
            )
            ok = false
        } else {
            // This is the face width relative to the frame width: a 240-pixel box in a 480-pixel
            // frame gives 0.5, which must lie between minRatio and maxRatio.
            val ratio = face.boundingBox.width().toFloat() / width.toFloat()
            if (ratio < detectConfig.minRatio) {
                FaceTaskScheduler.setStatus(
                    this,
                    7,
                    null,
                    2
                )
                ok = false
            } else if (ratio > detectConfig.maxRatio) {
                FaceTaskScheduler.setStatus(
                    this,
                    6,
                    null,
                    2
                )
                ok = false
            }
        }
        if (!ok) {
            return null
        }
        FaceTaskScheduler.setStatus(
            this,
            0,
            null,
            2
        )
        return FrameInput(face, timestamp, width, height)
    }

    companion object {
        fun setStatus(scheduler: FaceTaskScheduler, code: Int, message: String?, mask: Int) {
            // Repeated codes are ignored, and code 0 updates the status without sending a tip.
            if (code == scheduler.status) return
            scheduler.status = code
            if (code != 0) {
                scheduler.listener?.onTip(code, null)
            }
        }
    }

    override fun onStatus(code: Int, message: String?) {
        listener?.onTip(code, message)
    }


    fun notifyProgress(b: Boolean) {
        // Progress is 5 only for the first task with b true, 30 at index 1, 60 at index 2, and 0
        // otherwise, including index 0 with b false.
        listener?.onProgress(if (taskIndex == 0 && b) 5 else if (taskIndex == 1) 30 else if (taskIndex == 2) 60 else 0)
    }
}
