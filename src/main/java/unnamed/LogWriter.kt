/*
 * Appends lines to the file at config.filePath, each starting with a millisecond local timestamp.
 * Before a write, the size check works as follows. With maxSize 100, a 90-byte file and a 20-byte
 * line, 110 is over 100, so the file is emptied and the line is written alone. A line longer than
 * maxSize empties the file and is then dropped. Write errors go to LogUtil.e and never reach the
 * caller.
 */
package unnamed

import com.valdevia.liveness.detect.log.ILogFile
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Appends timestamped lines to the file that its config names. When a line would take the file
 * past maxSize bytes, the file is emptied first, so it never grows past the cap.
 */
class LogWriter(private val config: LogConfig) : ILogFile {

    /** Where the log goes and how large it may grow. */
    abstract class LogConfig {
        abstract val filePath: String
        abstract val maxSize: Int
    }

    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    /**
     * SimpleDateFormat keeps internal state, so the lock keeps concurrent calls from mixing
     * timestamps. It also keeps the size check and the write together.
     */
    @Synchronized
    override fun log2File(msg: String) {
        val line = (format.format(Date()) + " " + msg + "\n").toByteArray()
        val file = File(config.filePath)
        try {
            // File.length() is 0 for a file that does not exist yet, and appendBytes then creates
            // the file.
            if (file.length() + line.size > config.maxSize) {
                file.writeBytes(ByteArray(0))
            }
            if (line.size <= config.maxSize) {
                file.appendBytes(line)
            }
        } catch (e: Exception) {
            LogUtil.e("LogWriter", "write failed: ${config.filePath}", e)
        }
    }
}
