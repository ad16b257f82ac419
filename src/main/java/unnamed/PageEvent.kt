/*
 * Defines a sealed set of LifecycleEvent variants, so exhaustive when-expressions over PageEvent
 * need no else branch.
 */
package unnamed

sealed class PageEvent : LifecycleEvent {
    data class Start(
        val url: String
    ) : PageEvent()

    data class Destroy(
        val url: String
    ) : PageEvent()

    data class Ready(val time: Long) : PageEvent()

    data class RunJsFinish(val state: Int) : PageEvent()

    /**
     * Payload-free states are singletons and compare by identity.
     */
    object Created : PageEvent()

    object Stopped : PageEvent()

    object Paused : PageEvent()

    object Resumed : PageEvent()

    object Background : PageEvent()

    object Idle : PageEvent()
}
