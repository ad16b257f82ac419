/*
 * Callable action that clears AppExecutors.mainExecutor each time it is invoked.
 */
package unnamed

object ResetEngineAction : () -> Unit {
    override operator fun invoke() {
        AppExecutors.mainExecutor = null
    }

}
