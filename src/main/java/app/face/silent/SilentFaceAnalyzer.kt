/*
 * Runs the silent liveness check off the camera thread. Each frame passes through analyze, which
 * stamps the stage start once, copies the frame's bytes and size, then posts the check to the
 * given executor. The posted work restarts the shared task when its start time is zero and hands
 * the bytes to the detector; a true result reports success with TASK_TYPE. isFinish is read both
 * before copying and inside the posted work.
 */
package app.face.silent

import android.content.Context
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import unnamed.CoreListener
import unnamed.DetectConfig
import unnamed.DetectTaskTracker
import unnamed.FaceCaptureController
import unnamed.ProgressRecorder
import unnamed.ProgressStage
import unnamed.ResultHolder
import java.util.concurrent.Executor

/**
 * Silent liveness stage (task type 100): each frame is copied as NV21 and checked by
 * FaceCaptureController on the executor; a frame that finishes the check ends the run in success.
 */
class SilentFaceAnalyzer(
    context: Context,
    detectConfig: DetectConfig,
    private val executor: Executor,
    onDetected: ((ResultHolder) -> Unit)?,
    private val coreListener: CoreListener
) : ImageAnalysis.Analyzer {

    /** Set by FaceAnalyzer when detection finishes; later frames are ignored. */
    @Volatile
    var isFinish: Boolean = false

    /** When the stage saw its first frame; 0 before that. */
    var startTime = 0L

    /**
     * The tracker gets its own ProgressRecorder; the detector below is built on this same tracker.
     */
    private val task = DetectTaskTracker(detectConfig, coreListener).apply { setCallback(ProgressRecorder()) }

    val detector = FaceCaptureController(context, task, onDetected, coreListener)

    override fun analyze(imageProxy: ImageProxy) {
        if (isFinish) return
        if (startTime == 0L) {
            startTime = System.currentTimeMillis()
            coreListener.onDetectStart(TASK_TYPE)
            coreListener.onProgress(ProgressStage.PROGRESS_START_SILENT.progress)
        }
        // Copied now: the caller releases the frame as soon as this returns.
        val nv21 = toNv21(imageProxy)
        val width = imageProxy.width
        val height = imageProxy.height
        executor.execute {
            // Checked again because isFinish can turn true while this work waits in the executor.
            if (isFinish) return@execute
            // A frame that failed a check reset the task; the next one starts it again.
            if (task.startTime == 0L) {
                task.onTaskStart()
            }
            if (detector.processFrame(nv21, width, height)) {
                coreListener.onDetectSuccess(TASK_TYPE)
            }
        }
    }

    /**
     * YUV_420_888 planes to NV21: the Y rows, then V and U interleaved at half resolution.
     */
    private fun toNv21(image: ImageProxy): ByteArray {
        val width = image.width
        val height = image.height
        // Y takes width*height bytes and V and U a quarter each: for 640x480 that is 307200 +
        // 153600 = 460800 bytes.
        val out = ByteArray(width * height * 3 / 2)
        val planes = image.planes
        val y = planes[0]
        val yBuffer = y.buffer
        var pos = 0
        for (row in 0 until height) {
            for (col in 0 until width) {
                // Absolute get by index leaves the buffer's position alone; pixelStride lets the
                // same loop read both packed and interleaved planes.
                out[pos++] = yBuffer.get(row * y.rowStride + col * y.pixelStride)
            }
        }
        val u = planes[1]
        val v = planes[2]
        for (row in 0 until height / 2) {
            for (col in 0 until width / 2) {
                // V comes before U in each pair, which is the NV21 order.
                out[pos++] = v.buffer.get(row * v.rowStride + col * v.pixelStride)
                out[pos++] = u.buffer.get(row * u.rowStride + col * u.pixelStride)
            }
        }
        return out
    }

    companion object {
        const val TASK_TYPE = 100
    }
}
