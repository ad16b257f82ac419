/*
 * Smile step with task type 4 that skips the bounds check and passes on a smiling face whose head
 * is held nearly straight.
 */
package unnamed

/**
 * 微笑识别任务
 */
class SmileFaceTask(detectConfig: DetectConfig) : AbstractDetectStep(detectConfig) {
    override fun getTaskType(): Int {
        return 4
    }

    override fun checkFaceInBounds(input: FrameInput): Boolean {
        return true
    }

    override fun checkAction(input: FrameInput): Boolean {
        val face = input.face
        val smileProbability = face!!.smilingProbability ?: 0f
        // A missing smile probability counts as 0; each Euler angle must lie strictly inside ±7.78
        // (Z), ±11.8 (Y), ±19.8 (X), so 0.8 with Y=12 fails.
        if (smileProbability > 0.67f) {
            return (face.headEulerAngleZ < 7.78f && face.headEulerAngleZ > -7.78f
                    && face.headEulerAngleY < 11.8f && face.headEulerAngleY > -11.8f
                    && face.headEulerAngleX < 19.8f && face.headEulerAngleX > -19.8f)
        }
        return false
    }
}
