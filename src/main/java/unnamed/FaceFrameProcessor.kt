/*
 * Takes each CameraX frame and wraps its media image with the frame's rotation for ML Kit. On
 * success it builds a FrameResult and passes it to the callback. Each frame sent to ML Kit is
 * handed to DetectLogger.reporter.record once its task completes. The closed flag stops both new
 * frames and late results.
 */
package unnamed

import android.annotation.SuppressLint
import android.util.Size
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetector
import kotlin.math.max

/**
 * Passes camera frames to ML Kit and reports the faces with the frame's timestamp, portrait size
 * and rotation.
 */
class FaceFrameProcessor(
    val faceDetector: FaceDetector,
    private val resultCallback: (FrameResult) -> Unit
) {
    /**
     * Checked at the start of analyze and again when a result arrives, so setting it also drops
     * frames already queued in ML Kit.
     */
    var closed = false

    @SuppressLint("UnsafeExperimentalUsageError")
    fun analyze(image: ImageProxy) {
        val frameTimestamp = image.imageInfo.timestamp
        if (closed) return

        image.image?.let { mediaImage ->
            val rotationDegrees = image.imageInfo.rotationDegrees
            val inputImage = InputImage.fromMediaImage(mediaImage, rotationDegrees)

            // Size is always portrait, with the shorter side as width and the longer as height.
            // For example, 640x480 gives 480x640.
            val size = Size(
                image.height.takeIf { it != max(image.width, image.height) } ?: image.width,
                max(image.width, image.height)
            )

            // The three listeners run when ML Kit finishes. Failures are only logged, so the
            // callback hears only of frames that were processed successfully.
            faceDetector.process(inputImage)
                .addOnSuccessListener { faces ->
                    deliverResult(frameTimestamp, size, rotationDegrees, faces)
                }
                .addOnFailureListener { e ->
                    logFailure(e)
                }
                .addOnCompleteListener {
                    // Runs after both success and failure, so every processed frame reaches the
                    // reporter.
                    closeImage(image)
                }
        }
    }

    private fun closeImage(image: ImageProxy) {
        DetectLogger.reporter.record(image)
    }

    private fun logFailure(it: Exception) {
        LogUtil.e(it)
    }

    private fun deliverResult(
        frameTimestamp: Long,
        size: Size,
        angles: Int,
        faces: List<Face>
    ) {
        // Results that finish after closed was set are dropped here.
        if (closed) return

        val result = FrameResult(
            faces,
            frameTimestamp,
            size.width,
            size.height,
            angles
        )
        resultCallback.invoke(result)
    }

}
