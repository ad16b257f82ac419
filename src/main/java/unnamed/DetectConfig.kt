package unnamed

class DetectConfig {

    var intervalMs = 1 * 1000L

    var debugMode = false

    var faceRatio = 0.4f

    @JvmField
    var recognizeThreshold = 0.915f

    /**
     * 脸部最小置信度
     */
    var minConfidence = 0.3f

    var maxConfidence = 0.97f

    var smileThreshold = 0.7f

    /**
     * 张嘴阈值
     */
    var mouthOpenThreshold = 0.3f

    var frameCount = 1

    /**
     * 单个任务超时
     */
    @JvmField
    var timeoutMs = 1 * 60 * 1000L

    /**
     * 全局超时
     */
    var globalTimeoutMs = 30 * 1000L

    /**
     * 允许的俯仰偏差角度
     */
    var maxPitch = 18f

    var faceSizeLimit = 115f

    /**
     * Face width as a share of frame width must lie within minRatio..maxRatio
     */
    var minRatio = 0.35f

    var maxRatio = 0.9f

    /**
     * Least distance in px between the face box and the frame edges
     */
    var margin = 10

    /**
     * How far the face centre may lie from the frame centre, as a share of the frame size
     */
    var centerTolerance = 0.2f

    /**
     * Eye-open probability below which an eye counts as closed
     */
    var eyeThreshold = 0.3f

    /**
     * 任务类型与任务配置的对应关系
     */
    val steps: MutableMap<Int, StepInfo> = mutableMapOf(
            Pair(1, StepInfo(FacingTask::class, "Facing", "请注视并保持不动")),
            Pair(2, StepInfo(MouthOpenTask::class, "MouthOpen", "请张嘴")),
            Pair(3, StepInfo(ShakeTask::class, "Shake", "请慢慢地从左到右摇头或从右到左摇头")),
            Pair(31, StepInfo(ShakeLeftTask::class, "ShakeLeft", "请慢慢地向左摇头")),
            Pair(32, StepInfo(ShakeRightTask::class, "ShakeRight", "请慢慢地向右摇头")),
            Pair(4, StepInfo(SmileFaceTask::class, "Smile", "请微笑")),
            Pair(5, StepInfo(EyeOpenTask::class, "Blink", "请眨眼"))
    )

    var maxRetry = 3

    /**
     * Delete the zip of the captured images once its upload succeeded
     */
    var deleteZipAfterReport = true
}
