/*
 * Follows one silent detection task as a TaskStatusListener. onTaskStart records the start time
 * and, when FaceSdkSwitches is enabled, opens the results list. onTaskFinish then writes one JSON
 * log line with the outcome, threshold, timeout and results. resetState clears both timers and
 * reports progress 100 to any registered ProgressCallback.
 */
package unnamed

import org.json.JSONObject

class DetectTaskTracker(
    val config: DetectConfig,
    val listener: CoreListener,
) : TaskStatusListener<DetectTask> {
    var frameCount = 0
    var startTime = 0L
    private var frameTime = 0L
    val supportsSilent = true
    /**
     * When a frame first passed the confidence check; 0 before that.
     */
    var firstPassTime = 0L
    /**
     * Allocated only when FaceSdkSwitches is enabled. Otherwise it stays null and the log shows "null".
     */
    var results: MutableList<String>? = null
    var progressListener: ProgressCallback? = null
    fun setCallback(callback: ProgressCallback?) {
        this.progressListener = callback
    }

    /**
     * Zeroes both timestamps. The 100 is delivered only if a callback was set through setCallback.
     */
    fun resetState() {
        startTime = 0L
        frameTime = 0L
        progressListener?.onProgress(100)
    }

    override fun onTaskStart() {
        startTime = System.currentTimeMillis()
        frameCount = 0
        // The list is recreated on every task start, so results from a previous task are dropped.
        if (FaceSdkSwitches.isEnabled()) {
            results = mutableListOf()
        }
    }

    override fun getPriority(): Int {
        return 100
    }

    override fun onTaskFinish(success: Boolean) {
        // Nothing is logged while the switch is off, whatever the outcome.
        if (FaceSdkSwitches.isEnabled()) {
            val jsonObject = JSONObject()
            jsonObject.put("task", "finishTask_silent")
            jsonObject.put("suc", success)
            // Threshold and timeout are read from AppExecutors.config, not from the config passed
            // to the constructor.
            val confidence: Float = AppExecutors.config.recognizeThreshold
            val timeOut: Long = AppExecutors.config.timeoutMs
            jsonObject.put("conf", "${confidence}_timeOut:${timeOut}_minFrame:${7}")
            jsonObject.put("result", results.toString())
            DetectLogger.log(jsonObject.toString())
        }
    }
}
