/*
 * Supplies the file path and size cap to LogWriter as its LogConfig.
 */
package unnamed

internal class FileLogConfig(
    override val filePath: String,
    override val maxSize: Int
) : LogWriter.LogConfig()
