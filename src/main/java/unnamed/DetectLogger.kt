/*
 * Holds process-wide logging state for detection: a shared atomic counter, a lazily built task
 * state registry, a frame reporter, and the report directory and log file for this launch. Both
 * sit under the app cache dir in yyf_rep/launchTag, are created on first use and then cached.
 * While FaceSdkSwitches reports unavailable, the directory getter returns null and logging does
 * nothing; with no app context set, nothing is created.
 */
package unnamed

import android.text.TextUtils
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

object DetectLogger {
    @JvmField
    @Volatile
    var counter = AtomicInteger(0)
    val taskStateRegistry: TaskStateRegistry by lazy { TaskStateRegistry() }
    val reporter = FrameReporter()
    private var cachedFileLog: FileLog? = null
    private var cachedReportDir: File? = null
    /**
     * A creation failure is only printed, so the previously cached directory (possibly null) is
     * returned instead.
     */
    fun getReportDir(): File? {
        // A cached directory is only reused while FaceSdkSwitches reports available.
        if (FaceSdkSwitches.isAvailable()) {
            val dir = cachedReportDir
            if (dir != null) {
                return dir
            }
        }
        runCatching {
            if (FaceSdkSwitches.isAvailable() && AppExecutors.appContext != null) {
                val dir =
                    File(
                        AppExecutors.appContext?.cacheDir,
                        "yyf_rep" + File.separator + AppExecutors.launchTag
                    )
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                cachedReportDir = dir
            }
        }.onFailure {
            it.printStackTrace()
        }
        return if (FaceSdkSwitches.isAvailable()) cachedReportDir else null
    }

    @JvmField
    val tag = "Report"
    /**
     * The tag is a non-empty constant, so each line gets the prefix "YYFace-Report"; null messages
     * are dropped.
     */
    fun log(s: String?) {
        if (s == null) {
            return
        }
        if (!FaceSdkSwitches.isAvailable()) {
            return
        }
        getFileLog()?.logFile?.log2File(
            (if (TextUtils.isEmpty(tag)) "YYFace" else ("YYFace-" + tag)) + " " + s
        )
    }

    fun getFileLog(): FileLog? {
        if (!FaceSdkSwitches.isAvailable()) {
            return null
        }
        // Built only once; later calls reuse this instance without checking the context or whether
        // the file still exists.
        if (cachedFileLog == null) {
            val context = AppExecutors.appContext ?: return null
            val file =
                File(
                    context.cacheDir,
                    "yyf_rep" + File.separator + AppExecutors.launchTag + File.separator + "live.txt"
                )
            // Failures creating the parent dir or the file are only printed; the FileLog is still
            // created and cached.
            runCatching {
                if (file.parentFile != null && !file.parentFile!!.exists()) {
                    file.parentFile!!.mkdirs()
                }
            }.onFailure { it.printStackTrace() }
            runCatching {
                if (!file.exists()) {
                    file.createNewFile()
                }
            }.onFailure { it.printStackTrace() }
            // The size argument is 5 * 1024 * 1024 = 5,242,880 bytes; how it is applied is up to
            // FileLog.
            cachedFileLog = FileLog(file.absolutePath, 5 * 1024 * 1024)
        }
        return cachedFileLog
    }
}
