/*
 * Receives a detection run's events: per-task start, success or error code, progress, retry
 * attempts and the resulting bitmap files.
 */
package unnamed

import com.valdevia.liveness.detect.report.bitmap.BitmapFileInfo

interface DetectCallback : BaseCallback {
    fun onDetectStart(taskType: Int)
    fun onDetectSuccess(taskType: Int)
    fun onDetectFailed(taskType: Int, error: Int)
    fun onProgress(progress: Int)
    fun onRetryStart(tryTimes: Int)
    fun onBitmapFiles(bitmapFiles: List<BitmapFileInfo>)
}
