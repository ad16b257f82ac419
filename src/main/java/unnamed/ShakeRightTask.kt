/*
 * Uses the shake tracking but passes on a right turn alone, and reports itself as step 32.
 */
package unnamed

/**
 * Step 32, "ShakeRight": the user turns the head to the right.
 */
class ShakeRightTask(detectConfig: DetectConfig) : ShakeTask(detectConfig) {

    override fun getTaskType(): Int = 32

    override fun passed(): Boolean = turnedRight
}
