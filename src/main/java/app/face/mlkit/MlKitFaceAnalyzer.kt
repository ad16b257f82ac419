/*
 * Runs ML Kit face detection on camera frames, using the given executor, and feeds each detection
 * result into a task scheduler. The scheduler is built lazily from the config's task list. The
 * frame processor's callback wraps each ML Kit result in a ResultHolder, passes it through the
 * scheduler and then hands it to the optional callback. Setting isFinish stops new frames from
 * being queued.
 */
package app.face.mlkit

import android.content.Context
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import unnamed.CoreListener
import unnamed.DetectConfig
import unnamed.FaceTaskScheduler
import unnamed.LogUtil
import unnamed.ResultHolder
import app.face.common.TaskBuilder
import unnamed.FaceFrameProcessor
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetector
import com.google.mlkit.vision.face.FaceDetectorOptions
import java.util.concurrent.Executor

class MlKitFaceAnalyzer(
    context: Context,
    private val detectConfig: DetectConfig,
    private val executor: Executor,
    private val callback: ((ResultHolder) -> Unit)?,
    private val coreListener: CoreListener
) : ImageAnalysis.Analyzer {

    /**
     * Checked only when a frame arrives, so frames already queued on the executor still run.
     */
    var isFinish: Boolean = false

    // 定义动作, 动作执行器
    val resultProcessor = lazy {
        // The tasks are built on first access. The scheduler's listener is the shared core
        // listener, so task events reach FaceDetectCallback.
        val tasks = TaskBuilder().build(detectConfig)
        FaceTaskScheduler(detectConfig, tasks).also { it.listener = coreListener }
    }

    /**
     * api负责对摄像头帧图像进行检测，
     */
    private val faceDetector: FaceDetector = FaceDetection.getClient(
        FaceDetectorOptions.Builder()
            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_FAST)
            .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
            .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
            .setContourMode(FaceDetectorOptions.CONTOUR_MODE_ALL)
            .setMinFaceSize(0.35f)
            .enableTracking()
            .build()
    )

    /**
     * The detector runs in fast mode with classification, landmarks, contours and tracking
     * enabled. It ignores faces narrower than 0.35 of the image width. The holder reaches the
     * callback only after processDetection has handled it.
     */
    val frameProcessor = FaceFrameProcessor(faceDetector) { mlResult ->
        val holder = ResultHolder()
        holder.frame = mlResult
        val result = resultProcessor.value.processDetection(holder)
        LogUtil.d("MLKit", "process result:$result, 0, mlResult:$mlResult")
        callback?.invoke(holder)
    }

    override fun analyze(imageProxy: ImageProxy) {
        if (LogUtil.debugEnabled) {
            LogUtil.d("MLKit", "analyze isFinish:$isFinish, $imageProxy, ${Thread.currentThread().name}, $executor")
        }
        if (isFinish) {
            return
        }

        // Returns at once, so the caller's code continues while detection for this frame may still
        // be pending on the executor.
        executor.execute { frameProcessor.analyze(imageProxy) }
    }
}
