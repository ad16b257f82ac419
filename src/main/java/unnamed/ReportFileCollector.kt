/*
 * Lists the .jpg files in DetectLogger's report directory sorted by name, wraps each in
 * BitmapFileInfo, logs a summary line and passes the list to the callback before returning.
 */
package unnamed

import android.content.Context
import com.valdevia.liveness.detect.report.bitmap.BitmapFileInfo
import java.io.File

/**
 * Ends a liveness run's report: gathers the report images saved for the run.
 */
class ReportFileCollector(private val context: Context) {

    /**
     * Hands `done` the .jpg files of the run's report directory, oldest name first; none when the
     * report is off (FaceSdkSwitches) or nothing was saved.
     */
    fun collect(taskType: Int, isSuccess: Boolean, done: (List<BitmapFileInfo>) -> Unit) {
        val dir: File? = DetectLogger.getReportDir()
        // listFiles returns null for a missing or unreadable directory. That case and a null dir
        // both end as an empty list. Sorting compares strings, so "img10.jpg" comes before
        // "img9.jpg".
        val files = dir?.listFiles { file -> file.isFile && file.name.endsWith(".jpg") }
            ?.sortedBy { it.name }
            ?.map { BitmapFileInfo(it) }
            ?: emptyList()
        DetectLogger.log("-> report: taskType:$taskType, suc:$isSuccess, files:${files.size}, pkg:${context.packageName}")
        done(files)
    }
}
