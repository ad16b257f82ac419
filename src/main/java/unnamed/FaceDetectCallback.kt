/*
 * Receives detection events as a CoreListener, logs them, and forwards them to the caller's
 * DetectCallback, mostly posted to the main thread. Tips are deduplicated and throttled: a repeat
 * of the current code is dropped, and a new code that arrives within 400 ms of the last shown tip
 * is deferred through a delayed message on a main-looper handler. The volatile finished flag lets
 * only the first terminal event proceed, either a failure or the success of task type 100. That
 * event collects report files and delivers them before the final progress and result callbacks.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import java.util.concurrent.atomic.AtomicInteger
import unnamed.DetectErrorCode.CODE_ACTION_WRONG
import unnamed.DetectErrorCode.CODE_ERROR_MAX_RETRY_TIMES
import unnamed.DetectErrorCode.ERROR_MORE_ONE_FACE
import unnamed.DetectErrorCode.ERROR_NOT_IN_CENTER
import unnamed.DetectErrorCode.ERROR_NOT_LIVE
import unnamed.DetectErrorCode.ERROR_NO_FACE
import unnamed.DetectErrorCode.ERROR_NO_FACING_IMG
import unnamed.DetectErrorCode.ERROR_TIMEOUT

class FaceDetectCallback(
    private val context: Context,
    private val detectConfig: DetectConfig,
    private val callbackListener: DetectCallback,
    private val onFinish: () -> Unit
) : CoreListener {
    private val tag = "FaceCallback"

    /**
     * Created lazily, so the collector is only built once a terminal event occurs.
     */
    private val reportFilesLazy = lazy { ReportFileCollector(context) }
    val delayedTipWhat = 1
    /**
     * Created on the first throttled tip; delayed messages use what = delayedTipWhat.
     */
    private val handlerLazy = lazy { MainHandler(this, Looper.getMainLooper()) }
    @Volatile
    private var finished = false
    var taskType: Int = 0
    /**
     * Last code received by onTip, even when its display was deferred. onDetectFailed uses it to
     * refine timeout and retry errors.
     */
    var tipErrorCode = TipCode.TIP_NO_ERROR.code
    var pendingTipMessage: String? = null
    /**
     * Last code actually shown through tipUser, which can lag tipErrorCode while a tip is
     * deferred.
     */
    var changeErrorCode = TipCode.TIP_NO_ERROR.code
    var tipMessage: String? = null
    private var progress = 0
    private var lastTipTime = 0L

    override fun onDetectStart(taskType: Int) {
        DetectLogger.log("-> onDetectStart: taskType:$taskType")
        LogUtil.d(tag, "-> onDetectStart: taskType:$taskType")
        this.taskType = taskType
        AppExecutors.runOnMain {
            callbackListener.onDetectStart(taskType)
        }
        // Drops stale timing and state entries for this task type so a restarted task begins
        // fresh.
        DetectLogger.taskStateRegistry.run {
            taskStartTimes.remove(taskType)
            taskStates.remove(taskType)
        }
    }

    override fun onRetryStart(tryTimes: Int) {
        DetectLogger.log("-> onRetryStart: tryTimes:$tryTimes")
        DetectLogger.taskStateRegistry.clear()
        DetectLogger.counter = AtomicInteger(0)
        callbackListener.onRetryStart(tryTimes)
    }

    override fun onTip(code: Int, msg: String?) {
        // For example, code 3 arriving twice in a row is shown once. Codes -1, 12 and -3 skip both
        // this check and the 400 ms window.
        if (code == tipErrorCode && !isUnthrottledTip(code)) return
        tipErrorCode = code
        pendingTipMessage = msg
        val now = System.currentTimeMillis()
        // Example: a tip was shown at t=1000 and a new code arrives at t=1200, before 1400, so it
        // is deferred. Removing the pending message first means only one delayed message is
        // queued, firing 400 ms after the latest deferred code.
        if (now < lastTipTime + 400 && !isUnthrottledTip(code)) {
            LogUtil.d(null, "ignore or delay tip ${code}, $msg")
            handlerLazy.value.removeMessages(delayedTipWhat)
            handlerLazy.value.sendEmptyMessageDelayed(delayedTipWhat, 400)
        } else {
            tipUser(code, msg)
        }
    }

    override fun onProgress(progress: Int) {
        // Only a change is logged, but every call is forwarded.
        if (this.progress != progress) {
            this.progress = progress
            DetectLogger.log("-> onProgressChange: $progress")
        }
        AppExecutors.runOnMain {
            callbackListener.onProgress(progress)
        }
    }

    fun tipUser(code: Int, msg: String?) {
        if (changeErrorCode != tipErrorCode || tipMessage != msg) {
            DetectLogger.log("-> onTipUser: code:$code, msg:$msg, changeErrorCode:$changeErrorCode ->$code")
        }

        // Code 0 is logged but never shown, and it does not update lastTipTime or the shown code.
        if (code == 0) return

        LogUtil.d(tag, "-> onTipUser: code:$code, msg:$msg, changeErrorCode:$changeErrorCode -> $code")
        changeErrorCode = code
        tipMessage = msg
        lastTipTime = System.currentTimeMillis()
        // Only positive codes flush the task state registry.
        if (code > 0 && FaceSdkSwitches.isEnabled()) {
            DetectLogger.taskStateRegistry.flush()
        }
        AppExecutors.runOnMain {
            callbackListener.onTip(code, msg)
        }
    }

    // 这些提示码不做节流
    fun isUnthrottledTip(code: Int): Boolean {
        return code == -1 || code == 12 || code == -3
    }

    override fun onDetectFailed(taskType: Int, errorCode: Int) {
        if (FaceSdkSwitches.isEnabled()) {
            DetectLogger.log("-> onDetectFailed: taskType:$taskType, errorCode:$errorCode, isFinished:$finished")
        }
        // A second failure, or a failure after the final success, stops here.
        if (finished) return

        finished = true
        // 超时或重试次数用尽时，按最后的提示码细化错误码
        val detectErrorCode = if (errorCode == ERROR_TIMEOUT.code || errorCode == CODE_ERROR_MAX_RETRY_TIMES.code) {
            when (tipErrorCode) {
                10 -> ERROR_NOT_LIVE.code
                6,
                7,
                8,
                9 -> ERROR_NO_FACING_IMG.code
                1 -> ERROR_NO_FACE.code
                5 -> ERROR_MORE_ONE_FACE.code
                2 -> ERROR_NOT_IN_CENTER.code
                12 -> CODE_ACTION_WRONG.code
                else -> errorCode
            }
        } else {
            errorCode
        }
        LogUtil.d(tag, "-> onDetectFailed: taskType:$taskType, errorCode:$errorCode->$detectErrorCode")

        // On failure onFinish runs inside the collect callback, while on success it runs before
        // collect. onResults is not posted to the main thread.
        reportFilesLazy.value.collect(taskType, isSuccess = false) {
            onFinish()
            callbackListener.onBitmapFiles(it)
            AppExecutors.runOnMain {
                // 失败时也修正一次最后进度显示
                callbackListener.onProgress(0)
                callbackListener.onDetectFailed(taskType, detectErrorCode)
                // Cleared only after the result callbacks have run on the main thread.
                this.taskType = 0
            }
        }
    }

    // 成功
    override fun onDetectSuccess(taskType: Int) {
        DetectLogger.log("-> onDetectSuccess: taskType:$taskType")
        LogUtil.d(tag, "-> onDetectSuccess: taskType:$taskType")

        // Other task types only move the progress to the silent-start stage and do not end the
        // flow.
        if (taskType == 100) {
            // 最后一个检测任务完成
            if (finished) return

            finished = true
            onFinish()
            reportFilesLazy.value.collect(taskType, isSuccess = true) {
                callbackListener.onBitmapFiles(it)
                AppExecutors.runOnMain {
                    callbackListener.onProgress(ProgressStage.PROGRESS_SUCCESS.progress)
                    callbackListener.onDetectSuccess(taskType)
                    this.taskType = 0
                }
            }
        } else {
            AppExecutors.runOnMain {
                callbackListener.onProgress(ProgressStage.PROGRESS_START_SILENT.progress)
            }
        }
    }
}
