/*
 * Uses the shake tracking but passes on a left turn alone, and reports itself as step 31.
 */
package unnamed

/**
 * Step 31, "ShakeLeft": the user turns the head to the left.
 */
class ShakeLeftTask(detectConfig: DetectConfig) : ShakeTask(detectConfig) {

    override fun getTaskType(): Int = 31

    override fun passed(): Boolean = turnedLeft
}
