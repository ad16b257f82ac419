/*
 * Callback contract for a liveness run. Task types, tip codes, error codes and progress are all
 * passed as plain ints.
 */
package unnamed

/**
 * Receives the progress of one liveness run from its stages (action steps, silent check):
 * start, tips, progress, retries and the end, success or failure.
 */
interface CoreListener {
    fun onDetectStart(taskType: Int)

    fun onRetryStart(tryTimes: Int)

    fun onTip(code: Int, msg: String?)

    fun onProgress(progress: Int)

    fun onDetectFailed(taskType: Int, errorCode: Int)

    fun onDetectSuccess(taskType: Int)
}
