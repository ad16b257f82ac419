/*
 * Holds process-wide executors, the main-thread handler and the app context, all null until
 * init(context) runs, so callers must call init before they use runOnMain or the getters. init
 * creates each executor only while it is still null, so repeated calls keep the first pools, but
 * appContext and mainHandler are replaced on every call. shutdownExecutor stops a pool and then
 * runs an optional callback.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import java.io.File
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

internal object AppExecutors {
    var mainHandler: Handler? = null
    var workExecutor: Executor? = null
    var mainExecutor: Executor? = null
    private var serialExecutor: Executor? = null
    private var discardExecutor: Executor? = null

    var appContext: Context? = null

    @JvmField
    var config: DetectConfig = DetectConfig()

    var launchTag: String

    init {
        w22.o0oooo0o(arrayOf(1))
        // Set once, when the object is first accessed, to the current epoch milliseconds as a
        // string.
        launchTag = System.currentTimeMillis().toString()
    }

    fun init(context: Context) {
        appContext = context.applicationContext
        mainHandler = Handler(Looper.getMainLooper())
        if (workExecutor == null) {
            // Two core threads with an unbounded queue, so tasks submitted while two are running
            // wait in the queue instead of being rejected.
            workExecutor = ThreadPoolExecutor(
                2,
                4,
                0L,
                TimeUnit.MILLISECONDS,
                LinkedBlockingQueue()
            )
        }

        if (mainExecutor == null) {
            mainExecutor = ContextCompat.getMainExecutor(context);
        }

        if (serialExecutor == null) {
            serialExecutor = ThreadPoolExecutor(
                1,
                1,
                0L,
                TimeUnit.MILLISECONDS,
                LinkedBlockingQueue()
            )
        }
        if (discardExecutor == null) {
            // One thread, a queue of capacity one and DiscardPolicy: while one task runs and one
            // waits, any further submission is silently dropped.
            discardExecutor = ThreadPoolExecutor(
                1,
                1,
                0L,
                TimeUnit.MILLISECONDS,
                LinkedBlockingQueue(1),
                ThreadPoolExecutor.DiscardPolicy()
            )
        }
        // A failure while preparing the cache subdirectory is logged and does not stop init.
        runCatching {
            val cacheDir = context.cacheDir
            val sub =
                "${cacheDir}${File.separator}yyf_res"

            FaceSdkSwitches.prepareDir(File(sub))
        }.onFailure { t ->
            LogUtil.error(null, null, t)
        }
    }

    fun shutdownExecutor(
        executor: Executor?,
        r: (() -> Unit)?
    ) {
        if (executor == null) {
            r?.invoke()
            return
        }
        // The callback runs in finally, so it fires whether shutdown succeeds, throws, or the
        // executor is not an ExecutorService at all.
        try {
            val service = executor as? ExecutorService
            if (service != null) {
                if (!service.isShutdown) {
                    service.shutdown()
                }
            }
        } catch (e: Exception) {
            LogUtil.error(null, null, e)
        } finally {
            r?.invoke()
        }
    }


    fun runOnMain(run: Runnable) {
        // Does nothing before init, because mainHandler is still null.
        mainHandler?.post(run)
    }

    fun getDiscardExecutor(): Executor? {
        return discardExecutor
    }

    fun getSerialExecutor(): Executor? {
        return serialExecutor
    }
}
