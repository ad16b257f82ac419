/*
 * Pairs a detection result with its frame result; either may be null.
 */
package unnamed

class ResultHolder {
    @JvmField
    var result: DetectionResult? = null

    @JvmField
    var frame: FrameResult? = null
}
