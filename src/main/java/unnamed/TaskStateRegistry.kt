/*
 * Two maps keyed by task type. clear empties both maps, while flush only logs them and leaves them
 * as they are, so clear must be called to start a new run.
 */
package unnamed

import java.util.concurrent.ConcurrentHashMap

/**
 * Start times and states of the action steps of the current run, by task type, for the debug log.
 */
class TaskStateRegistry {
    /**
     * ConcurrentHashMap takes writes from several threads without a lock, but it refuses null keys
     * and null values.
     */
    val taskStartTimes: MutableMap<Int, Long> = ConcurrentHashMap()
    val taskStates: MutableMap<Int, String> = ConcurrentHashMap()

    fun clear() {
        taskStartTimes.clear()
        taskStates.clear()
    }

    /** Writes the recorded steps to the debug log; nothing when none is recorded. */
    fun flush() {
        if (taskStartTimes.isEmpty() && taskStates.isEmpty()) return
        DetectLogger.log("task states: start=$taskStartTimes, state=$taskStates")
    }
}
