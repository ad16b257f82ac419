/*
 * Liveness step that passes once either eye shows a blink pattern while the head is held near
 * frontal. checkAction samples a frame only when enough time has passed since the last sample and
 * appends each eye's open probability to its own history. It then scans the latest window of that
 * history for alternating open and closed readings, and a pass clears both histories.
 * checkFaceInBounds screens frames before checkAction, and onStateChanged logs the outcome in
 * debug mode.
 */
package unnamed

import org.json.JSONObject

internal class EyeOpenTask(detectConfig: DetectConfig) : AbstractDetectStep(detectConfig) {
    private var eyeThreshold = detectConfig.eyeThreshold
    private var openThreshold = 0.7f
    private var windowSize = 16
    private var requiredCount = 2
    private var leftEyeOk = false
    private val rightEyeHistory = mutableListOf<Float>()
    private val leftEyeHistory = mutableListOf<Float>()
    private var rightEyeOk = false
    private var trackingId: Int = -1
    private var lastEvalTime: Long = 0
    private val minIntervalNs = 50000000L


    init {
        val parts = "16,2".split(",")
        // Parses to windowSize 16 and requiredCount 2; a string without exactly two parts falls
        // back to the same pair.
        val values: List<Int> = parts.takeIf { list -> list.size == 2 }?.map { part -> part.toInt() } ?: listOf(16, 2)
        windowSize = values[0]
        requiredCount = values[1]
    }

    override fun checkAction(taskInput: FrameInput): Boolean {
        val face = taskInput.face
        val timestamp = taskInput.timestamp
        // Both flags are reset on every call, so a frame inside the sampling interval is not
        // evaluated and returns false.
        leftEyeOk = false
        rightEyeOk = false
        if (kotlin.math.abs(lastEvalTime - timestamp) > minIntervalNs) {
            lastEvalTime = timestamp
            val id = face.trackingId
            if (id != null) {

                // A new or missing tracking id is stored and the frame is not sampled, so only
                // frames that match the stored id add history.
                if (trackingId != id) {
                    trackingId = face.trackingId ?: -1
                    return false

                }
            } else {
                trackingId = face.trackingId ?: -1
                return false
            }

            leftEyeHistory.add(face.leftEyeOpenProbability ?: 0f)
            rightEyeHistory.add(face.rightEyeOpenProbability ?: 0f)

            val leftOpen = face.leftEyeOpenProbability ?: 0f
            val rightOpen = face.rightEyeOpenProbability ?: 0f
            if (leftOpen < eyeThreshold || rightOpen < eyeThreshold) {
                reportProgress(22)
            }

            leftEyeOk = hasConsecutiveOpen(leftEyeHistory, windowSize, requiredCount)
            rightEyeOk = hasConsecutiveOpen(rightEyeHistory, windowSize, requiredCount)
        }

        // The angle bounds are strict, in degrees: Z within ±7.78, Y within ±11.8 and X within
        // ±19.8, so a Z reading of exactly 7.78 fails.
        val ok = (leftEyeOk || rightEyeOk) && face.headEulerAngleZ < 7.78f
                && face.headEulerAngleZ > -7.78f
                && face.headEulerAngleY < 11.8f
                && face.headEulerAngleY > -11.8f
                && face.headEulerAngleX < 19.8f
                && face.headEulerAngleX > -19.8f
        if (ok) {
            leftEyeHistory.clear()
            rightEyeHistory.clear()
        }
        return ok
    }

    override fun onStateChanged(suc: Boolean) {
        if (FaceSdkSwitches.isDebugEnabled()) {
            DetectLogger.log(
                JSONObject().apply {
                    put("task", "finishTask_eye")
                    put("suc", suc)
                    put("conf", "$eyeThreshold-$openThreshold")
                    put("left", leftEyeOk.toString() + ":" + leftEyeHistory.toString())
                    put("right", rightEyeOk.toString() + ":" + rightEyeHistory.toString())

                }.toString()
            )
        }
    }

    override fun checkFaceInBounds(taskInput: FrameInput): Boolean {
        val face = taskInput.face
        val checkInBounds = BoundsChecker.checkInBounds(
            face.boundingBox,
            taskInput.width,
            taskInput.height,
            detectConfig.margin
        )

        // Validity is checked before bounds, so an invalid face reports 8 even when it is also out
        // of bounds.
        if (!BoundsChecker.isValidFace(face)) {
            reportStatus(8)
            return false
        }

        if (!checkInBounds) {
            reportStatus(2)
        }
        return checkInBounds
    }


    override fun getTaskType(): Int = 5

    fun hasConsecutiveOpen(
        list: MutableList<Float>,
        size: Int,
        pairs: Int
    ): Boolean {
        // Greedily scans the last size values for pairs*2 matches, expecting open (above
        // openThreshold) at even match positions and closed (below eyeThreshold) at odd ones. For
        // example, with pairs 2 and an eyeThreshold of 0.3, the values 0.9, 0.8, 0.1, 0.85, 0.2
        // match 0.9, 0.1, 0.85, 0.2 and return true. A list with fewer than size values returns
        // false at once.
        if (list.size < size) return false
        val matched = mutableListOf<Float>()
        val target = pairs * 2
        // values must alternate: open above openThreshold, then closed below eyeThreshold
        for (value in list.takeLast(size)) {
            if (if (matched.size % 2 == 0) value > openThreshold else value < eyeThreshold) {
                matched.add(value)
            }
            if (matched.size == target) {
                return true
            }
        }
        return false
    }
}
