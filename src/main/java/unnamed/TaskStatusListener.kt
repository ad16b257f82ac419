/*
 * Listener contract for one task's start and end, ordered among other listeners by getPriority.
 */
package unnamed

/**
 * Follows one detection task of type T from its start to its end.
 */
interface TaskStatusListener<T> {
    fun onTaskStart()

    /** Listeners with a higher priority hear first. */
    fun getPriority(): Int

    fun onTaskFinish(success: Boolean)
}
