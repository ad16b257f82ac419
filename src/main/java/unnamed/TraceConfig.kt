/*
 * Holds four late-initialized sub-configurations, and reading one before assignment throws
 * UninitializedPropertyAccessException.
 */
package unnamed

class TraceConfig {
    lateinit var traceLogConfig: TraceLogConfig
    lateinit var traceSpConfig: NetConfig
    lateinit var traceUploadConfig: StorageConfig
    lateinit var traceDataConfig: PageConfig
}
