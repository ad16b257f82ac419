package unnamed

abstract class AbstractDetectStep(
    protected val detectConfig: DetectConfig
) : DetectTask {

    var listener: ProgressCallback? = null
    var callback: StatusListener? = null

    open fun onStart() {
    }

    fun reportStatus(code: Int, message: String? = null) {
        callback?.onStatus(code, message)
    }

    override fun getTip() = detectConfig.steps[stepKey()]?.tip ?: ""

    override fun getMessage() = detectConfig.steps[stepKey()]?.message ?: ""

    override fun start() {
        onStart()
    }

    override fun onStateChanged(suc: Boolean) {
    }

    /**
     * Progress 1 is always forwarded with status 1. Other values are forwarded only when FaceSdkSwitches
     * is enabled, with status 2. Each is sent only if the listener reports it unhandled.
     */
    fun reportProgress(progress: Int) {
        if (
            progress == 1
            || FaceSdkSwitches.isEnabled()
        ) {
            val status = if (progress == 1)
                1
            else
                2
            if (listener?.isHandled(stepKey(), progress, status) == false) {
                listener?.onProgress(stepKey(), progress, status)
            }
        }
    }

}
