package unnamed

import com.google.mlkit.vision.face.Face

/**
 * The one face a step checks, with its frame's timestamp and upright size.
 */
class FrameInput(val face: Face, val timestamp: Long, val width: Int, val height: Int)
