/*
 * A value holder passed from the frame processor to its callback. faces may be null, and toString
 * prints only how many there are.
 */
package unnamed

import com.google.mlkit.vision.face.Face

/**
 * The faces ML Kit found in one frame, with the frame's timestamp, upright size and rotation.
 */
class FrameResult(
    val faces: List<Face>?,
    val timestamp: Long,
    val width: Int,
    val height: Int,
    val rotation: Int
) {
    override fun toString(): String {
        return "FrameResult(faces=${faces?.size}, timestamp=$timestamp, size=${width}x$height, rotation=$rotation)"
    }
}
