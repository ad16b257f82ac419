/*
 * Routes each camera frame to one of two detectors. Frames go to the ML Kit analyzer until its
 * task scheduler reports its last task, and after that they go to the silent analyzer. Both
 * analyzers share one FaceDetectCallback, whose finish block marks everything finished and
 * releases both detection engines. A global timeout, measured from construction, turns a later
 * frame into a timeout failure. Every frame that passes the finish check is recorded with the
 * current task type through DetectLogger's reporter.
 */
package app.face.core

import android.content.Context
import android.os.Looper
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import unnamed.DetectCallback
import unnamed.DetectConfig
import unnamed.DetectErrorCode
import unnamed.DetectLogger
import unnamed.FaceDetectCallback
import unnamed.FaceSdkSwitches
import app.face.common.LivenessManager
import unnamed.LogUtil
import unnamed.ProgressStage
import unnamed.ResultHolder
import app.face.mlkit.MlKitFaceAnalyzer
import app.face.silent.SilentFaceAnalyzer
import java.util.concurrent.Executors

/**
 * 视频帧分析：先交给MLKit，MLKit到最后一个任务时交给SilentFaceAnalyzer，
 */
class FaceAnalyzer(
    context: Context,
    private val detectConfig: DetectConfig,
    private val onDetected: ((ResultHolder) -> Unit)?,
    callbackListener: DetectCallback
) : ImageAnalysis.Analyzer {

    /**
     * Set only by the finish block. Once it is true, analyze drops every frame at its first check.
     */
    private var isFinish: Boolean = false

    /**
     * The isFinish guard makes the release work run once. Each release step has its own try, so an
     * exception while closing the ML Kit detector still lets the silent engine be released.
     */
    private val faceCore = FaceDetectCallback(context, detectConfig, callbackListener) {
        LogUtil.d("FaceCore", "FaceAnalyzer -> onDetectFinish: $isFinish")
        if (!this@FaceAnalyzer.isFinish) {
            this@FaceAnalyzer.isFinish = true
            try {
                mlKitFaceAnalyzer?.also {
                    it.isFinish = true
                    it.frameProcessor.faceDetector.close()
                    it.frameProcessor.closed = true
                }
            } catch (t: Throwable) {
                LogUtil.e(t = t)
            }
            try {
                silentFaceAnalyzer?.also {
                    LogUtil.d("Silent", "SilentFaceAnalyzer -> release: ")
                    it.isFinish = true
                    it.startTime = 0
                    it.detector.scheduleEngineRelease()
                }
            } catch (t: Throwable) {
                LogUtil.e(t = t)
            }
        }
    }

    /**
     * Set in init, so the global timeout counts from when this analyzer is built, not from the
     * first frame.
     */
    private var startTime = 0L

    // MLKIT analyzer
    private var mlKitFaceAnalyzer: MlKitFaceAnalyzer? = null

    private var silentFaceAnalyzer: SilentFaceAnalyzer? = null

    /**
     * Each analyzer uses the executor that LivenessManager provides. If that executor is null, the
     * analyzer gets its own new single-thread executor.
     */
    init {
        startTime = System.currentTimeMillis()
        mlKitFaceAnalyzer = MlKitFaceAnalyzer(
            context,
            detectConfig,
            LivenessManager.mlKitExecutor ?: Executors.newSingleThreadExecutor(),
            onDetected,
            faceCore
        )
        silentFaceAnalyzer = SilentFaceAnalyzer(
            context,
            detectConfig,
            LivenessManager.silentExecutor ?: Executors.newSingleThreadExecutor(),
            onDetected,
            faceCore
        )

        // Reports IDLE progress before any frame arrives.
        faceCore.onProgress(ProgressStage.IDLE.progress)

        DetectLogger.reporter.onBitmapCached {
            DetectLogger.log("-> onBitmapCached:$it")
        }
    }


    override fun analyze(imageProxy: ImageProxy) {
        DetectLogger.counter.incrementAndGet()
        if (FaceSdkSwitches.isDebug()) {
            DetectLogger.log(
                "【start analyze】: f:${DetectLogger.counter.get()} t:${faceCore.taskType} img@${imageProxy.hashCode()}"
            )
        }
        if (LogUtil.debugEnabled) {
            LogUtil.d(
                "FaceCore",
                "------------------>【start analyze】f:${DetectLogger.counter.get()} imageProxy:$imageProxy,w:h=${imageProxy.width}:${imageProxy.height}, rotationDegrees:${imageProxy.imageInfo.rotationDegrees}" +
                        ", time:${System.currentTimeMillis() - startTime}, imgT:${imageProxy.imageInfo.timestamp}${Thread.currentThread().name}, isMain:${Looper.getMainLooper() == Looper.myLooper()}" +
                        ", mlKitFaceAnalyzer:$mlKitFaceAnalyzer, haveMoreMlKit:${mlKitFaceAnalyzer?.resultProcessor?.value?.lastTask != true}" +
                        ", isFinish:$isFinish"
            )
        }
        // After finishing, incoming frames are ignored and are not recorded.
        if (isFinish) return

        // For example, with globalTimeoutMs of 30000, a frame arriving 30001 ms after construction
        // is reported as ERROR_TIMEOUT, and its image is recorded and released without any
        // detection.
        if (System.currentTimeMillis() - startTime > detectConfig.globalTimeoutMs) {
            LogUtil.d("FaceCore", "-> analyze: 超时 failed")
            DetectLogger.reporter.cancel()
            DetectLogger.reporter.recordResult(faceCore.taskType, imageProxy)
            faceCore.onDetectFailed(0, DetectErrorCode.ERROR_TIMEOUT.code)
            DetectLogger.reporter.imageCache.release(imageProxy)
            return
        }

        // MlKit到最后一个任务时，才执行silentFaceAnalyzer
        if (mlKitFaceAnalyzer?.resultProcessor?.value?.lastTask != true) {
            // Reading resultProcessor.value builds the ML Kit task scheduler on the first frame if
            // it does not exist yet. Until its current task is the last one, frames go to ML Kit,
            // which queues them on its executor and returns.
            mlKitFaceAnalyzer?.let { mlKitFaceAnalyzer ->
                mlKitFaceAnalyzer.analyze(imageProxy)
            }
        } else {
            // In the silent branch, the image is released here as soon as the silent analyzer's
            // analyze returns. The ML Kit branch does not release the image in this method.
            silentFaceAnalyzer?.let { silentFaceAnalyzer ->
                silentFaceAnalyzer.analyze(imageProxy)
            }
            DetectLogger.reporter.imageCache.release(imageProxy)
        }
        // 记录结果，
        DetectLogger.reporter.recordResult(faceCore.taskType, imageProxy)
    }
}
