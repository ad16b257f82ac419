/*
 * Holds process-wide tracing state that init sets up once, and forwards reports to the current
 * reporter only after that. init uses a compare-and-set, so only the first call stores the
 * application and config, installs a DefaultReporter, registers any log appender, initializes
 * modules, attaches activity and page listeners, and starts process tracking with a random
 * per-process uuid. The config getters read the lateinit config, so calling them before init
 * throws.
 */
package unnamed

import android.app.Application
import android.util.LruCache
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean

object Monitor {
    val uuid = UUID.randomUUID().toString()
    var reporter: Reporter? = null
    private lateinit var mApplication: Application
    private lateinit var mConfig: TraceConfig
    private val initialized = AtomicBoolean(false)
    val isInitialized get() = initialized.get()
    val application: Application get() = mApplication
    val isDebug get() = mConfig.traceLogConfig.isDebug
    val netConfig get() = mConfig.traceSpConfig
    val storageConfig get() = mConfig.traceUploadConfig
    val pageConfig get() = mConfig.traceDataConfig
    var pageListener: PageListener? = null
    var activityListener: ActivityListener? = null

    fun reportJson(json: String) {
        if (!isInitialized) return
        reporter?.reportJson(json)
    }

    fun reportPageEvent(data: PageEventReport) {
        if (!isInitialized) return
        reporter?.reportPageEvent(data)
    }

    fun reportData(data: DataEvent) {
        if (!isInitialized) return
        reporter?.reportData(data)
    }

    fun init(application: Application, config: TraceConfig) {
        // The flag turns true before the fields are assigned, so a report arriving in that window
        // finds reporter null and does nothing.
        if (initialized.compareAndSet(false, true)) {
            mApplication = application
            mConfig = config
            reporter = DefaultReporter()
            config.traceLogConfig.logAppender?.let { LogRegistry.register(it) }
            ModuleInitializer.initModules()
            val host = ServiceLocator.get(ListenerHost::class.java)
            activityListener = ActivityListener().also { host.activityRegistry.addListener(it) }
            pageListener = PageListener().also { host.pageRegistry.addListener(it) }
            ProcessTracker.track(uuid)
        }
    }

    /**
     * Created on first countUrl; it keeps at most 1000 URLs and evicts the least recently used.
     */
    private val urlCountCache = lazy { LruCache<String, Int>(1000) }

    private fun String.stripQuery(): String {
        val idx = indexOf('?')
        // The check needs idx > 0, so a URL beginning with '?' is kept whole; "a/b?x=1" becomes
        // "a/b".
        if (idx > 0) {
            return substring(0, idx)
        }
        return this
    }

    // Counts hits per URL, ignoring the query string.
    @Synchronized
    fun countUrl(url: String) {
        val s = url.stripQuery()
        // A URL not yet seen starts at 0, so its first hit stores 1.
        val original = urlCountCache.value.get(s) ?: 0
        urlCountCache.value.put(s, original + 1)
    }
}
