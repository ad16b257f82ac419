/*
 * Supplies the log file name, using yyface.log when none was given.
 */
package unnamed

class LogFileNameProvider(private val logFileName: String?) : LogConfig() {
    override val fileName: String
        get() = logFileName ?: "yyface.log"
}
