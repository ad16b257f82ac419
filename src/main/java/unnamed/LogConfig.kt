/*
 * Abstract log settings with a file name, plus a logger interface with only info and error.
 */
package unnamed

/**
 * A log's settings: the file it is written to. LogImpl is the logger that Logs hands lines to.
 */
abstract class LogConfig {

    abstract val fileName: String

    interface LogImpl {
        fun i(tag: String?, msg: String?)

        fun e(tag: String?, msg: String?)
    }
}
