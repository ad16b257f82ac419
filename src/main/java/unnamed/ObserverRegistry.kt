/*
 * Keeps one wrapper per observer in a HashMap and passes each lifecycle event to every wrapper;
 * adding the same observer again replaces its wrapper.
 */
package unnamed

internal object ObserverRegistry : ObserverHost {

    private val observers = HashMap<LifecycleObserver, ObserverWrapper.Listener>()

    override fun addObserver(observer: LifecycleObserver) {
        observers[observer] = ObserverWrapper.Listener(observer)
    }

    override fun onStateChanged(owner: LifecycleOwner, event: LifecycleEvent) {
        if (observers.size == 0) return
        observers.forEach {
            it.value.onStateChanged(owner, event)
        }
    }
}
