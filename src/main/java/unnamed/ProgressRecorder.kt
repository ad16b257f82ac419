/*
 * Stores every (key, progress, status) report it receives in a thread-safe list and logs each one
 * as a JSON line through DetectLogger. countOf and isHandled both answer from that list.
 */
package unnamed

import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Keeps each progress the face code tells of as (key, progress, status) and writes it to the
 * debug report. A progress already kept is handled.
 */
class ProgressRecorder : ProgressCallback {
    /**
     * This is a copy-on-write list, so readers see a stable snapshot while onProgress adds to it.
     * Duplicate reports are kept, so countOf counts repeats.
     */
    private val records = CopyOnWriteArrayList<Triple<Int, Int, Int>>()

    override fun countOf(key: Int, progress: Int): Int {
        return records.count { it.first == key && it.second == progress }
    }

    override fun isHandled(key: Int, progress: Int, status: Int): Boolean {
        return records.contains(Triple(key, progress, status))
    }

    override fun onProgress(key: Int, progress: Int, status: Int) {
        records.add(Triple(key, progress, status))
        DetectLogger.log(JSONObject().put("task", "progress").put("key", key)
            .put("progress", progress).put("status", status).toString())
    }

    /**
     * Progress reported without a key is only logged. It is never stored, so neither countOf nor
     * isHandled sees it.
     */
    override fun onProgress(progress: Int) {
        DetectLogger.log(JSONObject().put("task", "progress").put("progress", progress).toString())
    }
}
