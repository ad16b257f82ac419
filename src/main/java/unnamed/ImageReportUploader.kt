/*
 * When the face SDK switch is on, zips the image folder named in a liveness result's extra JSON
 * and uploads the zip through the report ability. After the upload it sends a report event
 * carrying the result code and the upload's url and message. submitReport moves the work to a
 * background executor, while uploadReport zips and uploads on the calling thread and handles the
 * result in a callback.
 */
package unnamed

import com.valdevia.face.yy.inter.IReportAbility
import com.valdevia.liveness.detect.api.LivenessResult
import java.io.File
import java.io.FileOutputStream
import org.json.JSONObject

internal class ImageReportUploader(val reportAbility: IReportAbility, val detectResult: LivenessResult) {

    fun submitReport() {
        // Uploading only runs when FaceSdkSwitches reports enabled, on the work executor, and does
        // nothing if that executor is null. Failures are swallowed by runCatching.
        if (FaceSdkSwitches.isEnabled().not()) return

        AppExecutors.workExecutor?.execute {
            runCatching {
                uploadReport()
            }
        }
    }


    fun uploadReport() {
        // extJsonInfo must be the text of a JSON object. Otherwise this constructor throws, and
        // submitReport's runCatching absorbs the exception.
        val ext = JSONObject(detectResult.extJsonInfo)
        val imgDir = File(ext.optString("img_file_dir"))
        if (!imgDir.exists()) return
        // The zip goes next to the image directory and takes its name plus ".zip".
        val zipFile = File(imgDir.parent, imgDir.name + ".zip")
        var zipStream: FileOutputStream? = null
        try {
            // An existing zip with the same name is overwritten.
            zipStream = FileOutputStream(zipFile)
            ZipUtils.zip(imgDir.absolutePath, zipStream, true)
        } catch (e: Exception) {
            LogUtil.e(null, null, e)
            // A failed zip is deleted so that the size check below finds nothing to upload.
            zipFile.delete()
        } finally {
            FaceSdkSwitches.closeQuietly(zipStream)
        }
        // 压缩失败或为空时不上传
        val nonEmptyZip = zipFile.takeIf { it.exists() && it.length() > 0 }
        if (nonEmptyZip?.exists() != true) return
        reportAbility.uploadReportFile(nonEmptyZip) { errCode, url, msg ->
            if (errCode == 1) {
                runCatching {
                    if (AppExecutors.config.deleteZipAfterReport) {
                        nonEmptyZip.delete()
                    }
                }
            }
            // The report event is sent whatever errCode was, with the url and msg as returned.
            runCatching {
                val reportData = JSONObject()
                reportData.put("action", "img_report")
                reportData.put("value", detectResult.code)
                reportData.put("url", url)
                reportData.put("msg", msg)
                reportAbility.reportData("yyface_report", reportData.toString())
            }
        }
    }
}
