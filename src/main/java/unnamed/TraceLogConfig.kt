package unnamed

/**
 * The monitor's log settings: debug output and the appender its log lines go to.
 */
class TraceLogConfig(
    var isDebug: Boolean = false,
    var logAppender: LogConfig.LogImpl? = null
)
