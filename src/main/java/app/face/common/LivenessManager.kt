package app.face.common

import unnamed.AppExecutors
import java.util.concurrent.Executor

/**
 * Executors of the two liveness stages, from the face SDK's pools (null before AppExecutors.init).
 */
object LivenessManager {
    /** ML Kit frames: one in work and one waiting, later frames are dropped. */
    val mlKitExecutor: Executor?
        get() = AppExecutors.getDiscardExecutor()

    /** Silent frames: one at a time, in order. */
    val silentExecutor: Executor?
        get() = AppExecutors.getSerialExecutor()
}
