/*
 * Shared state for one run. onBitmapCached starts a report by storing the listener and clearing
 * counts, and cancel pauses counting until the next start. record closes an analysed frame through
 * ImageCache, and recordResult counts frames per task type.
 */
package unnamed

import androidx.camera.core.ImageProxy
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Report of the frames of a liveness run: counts the frames seen per task type, releases frames
 * once they are analysed, and holds the listener told of each frame image cached for the report.
 */
class FrameReporter {
    val imageCache = ImageCache()

    @Volatile
    private var cancelled = false

    @Volatile
    private var bitmapListener: ((BitmapCaptureInfo) -> Unit)? = null

    /**
     * A concurrent map of atomic counters, so frames from different threads are counted without a
     * lock.
     */
    private val framesByTask = ConcurrentHashMap<Int, AtomicInteger>()

    /** A new listener starts a new report: counts are cleared and recording resumes. */
    fun onBitmapCached(listener: (BitmapCaptureInfo) -> Unit) {
        bitmapListener = listener
        framesByTask.clear()
        cancelled = false
    }

    /** Stops recording until the next report starts. */
    fun cancel() {
        cancelled = true
    }

    /** The frame has been analysed: release it to the camera. */
    fun record(image: ImageProxy) {
        imageCache.release(image)
    }

    /** Counts the frame under the task it was shown for. */
    fun recordResult(taskType: Int, image: ImageProxy) {
        if (cancelled) return
        // getOrPut creates the counter on a task's first frame; for example, the third frame of
        // task 1 logs n:3.
        val count = framesByTask.getOrPut(taskType) { AtomicInteger() }.incrementAndGet()
        if (FaceSdkSwitches.isAvailable()) {
            DetectLogger.log("record t:$taskType n:$count img@${image.hashCode()}")
        }
    }

    /** Frames handed back to the camera. */
    class ImageCache {
        fun release(image: ImageProxy) {
            image.close()
        }
    }
}
