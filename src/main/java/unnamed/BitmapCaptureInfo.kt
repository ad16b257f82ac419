package unnamed

import android.graphics.Bitmap

/**
 * 保存捕获图相关信息的数据类。
 *
 * @property taskType  任务类型。
 * @property captureEvent  捕获事件。
 * @property bitmap  捕获到的图像，Bitmap 类型。
 * @property time  捕获图的时间。
 * @property fileName  捕获图的文件名。
 * @property frameNum 捕获到的帧的序号。
 */
data class BitmapCaptureInfo(
    /**
     * 任务类型。
     */
    val taskType: Int,
    /**
     * 捕获到的事件
     */
    val captureEvent: Int,
    /**
     * 捕获到的图片
     */
    val bitmap: Bitmap,
    /**
     * 捕获图的时间。
     */
    val time: Long,
    /**
     * 该捕获图的文件名，为 null 时按帧序号和事件生成文件名。
     */
    val fileName: String?,
    /**
     * 捕获到的帧的序号。
     */
    val frameNum: Int
) {
    /**
     * When create is false the stored fileName is ignored. For example, launchTag "L", frameNum 12
     * and captureEvent 3 give "L_f12_e3.jpg".
     */
    fun resolveFileName(create: Boolean): String {
        var fileName: String? = null
        if (create) {
            fileName = this.fileName
        }
        return fileName
            ?: (AppExecutors.launchTag + "_f" + frameNum + "_e" + captureEvent + ".jpg")
    }
}
