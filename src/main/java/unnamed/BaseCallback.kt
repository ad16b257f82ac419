/*
 * The code is always given; the message may be null.
 */
package unnamed

/**
 * What every liveness callback gets: the tips shown to the user while detection runs.
 */
interface BaseCallback {
    fun onTip(code: Int, msg: String?)
}
