/*
 * Wraps a LogWriter built from the given path and size cap, and exposes it through the nullable
 * logFile field.
 */
package unnamed

import com.valdevia.liveness.detect.log.ILogFile

/**
 * 本地文件日志收集类。
 * @param filePath 存储日志的文件路径
 * @param maxSize 存储日志的文件大小上限
 */
class FileLog(filePath: String, maxSize: Int) {
    var logFile: ILogFile?

    init {
        logFile = LogWriter(
            FileLogConfig(
                filePath = filePath,
                maxSize = maxSize
            )
        )
    }
}
