/*
 * Progress listener with per-key counting, handled checks and keyed or plain progress updates.
 */
package unnamed

interface ProgressCallback  {
    fun countOf(key: Int, progress: Int): Int
    fun onProgress(key: Int, progress: Int, status: Int)
    fun isHandled(key: Int, progress: Int, status: Int): Boolean

    fun onProgress(progress: Int)
}
