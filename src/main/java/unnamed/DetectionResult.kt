/*
 * Mutable holder for one face detection outcome: face and crop rectangles, raw box edges,
 * threshold, confidence, face-count flags and timing.
 */
package unnamed

import android.graphics.Rect

/**
 * 人脸检测结果。
 */
class DetectionResult {

    /**
     * 人脸在原图中的矩形区域
     */
    var faceRect: Rect? = null

    /**
     * 扩展区域矩形
     */
    var cropRect: Rect? = null

    var left = 0
    var top = 0
    var right = 0
    var bottom = 0

    var threshold = 0f
    var hasFace = false
    var hasMoreFace = false


    var confidence = 0f


    /**
     * 检测耗时
     */
    var timeSpend: Long = 0
    var timestamp: Long = 0

    /**
     * Face rect scaled to the screen
     */
    var scaledRect: Rect? = null
    /**
     * Prints edges, scores, timing and flags but none of the rectangles; bitmap is always printed
     * as null.
     */
    override fun toString(): String {
        return "DetectionResult(left=$left, top=$top, right=$right, bottom=$bottom, threshold=$threshold, confidence=$confidence" +
                ", timeSpend=$timeSpend, timestamp=$timestamp, hasFace=$hasFace, hasMoreFace=$hasMoreFace, bitmap=null" +
                ")"
    }
}
