package unnamed

import org.json.JSONObject

internal class DetectTaskTracker(
    val detectConfig: DetectConfig,
    val coreListener: CoreListener,
) : TaskStatusListener<DetectTask> {
    private var frameCount = 0
    private var startTime = 0L
    private var frameTime = 0L
    val supportsSilent = true
    /**
     * Allocated only when IoUtils3 is enabled. Otherwise it stays null and the log shows "null".
     */
    private var results: MutableList<String>? = null
    private var callback: ProgressCallback? = null
    fun setCallback(callback: ProgressCallback?) {
        this.callback = callback
    }

    /**
     * Resetting also reports full progress to any callback that is set.
     */
    fun resetState() {
        startTime = 0L
        frameTime = 0L
        callback?.onProgress(100)
    }

    override fun onTaskStart() {
        startTime = System.currentTimeMillis()
        frameCount = 0
        if (IoUtils3.isEnabled()) {
            results = mutableListOf()
        }
    }

    override fun getPriority(): Int {
        return 100
    }

    override fun onTaskFinish(success: Boolean) {
        if (IoUtils3.isEnabled()) {
            val jsonObject = JSONObject()
            jsonObject.put("task", "finishTask_silent")
            jsonObject.put("suc", success)
            val confidence: Float = AppExecutors.config.confidence
            val timeOut: Long = AppExecutors.config.timeOut
            // Gives a string like "<confidence>_timeOut:<timeOut>_minFrame:7". The minFrame value
            // is fixed here.
            jsonObject.put("conf", "${confidence}_timeOut:${timeOut}_minFrame:${7}")
            jsonObject.put("result", results.toString())
            DetectLogger.d(jsonObject.toString())
        }
    }
}
