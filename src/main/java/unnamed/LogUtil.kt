/*
 * Sends face SDK log lines to Android's log. A null tag becomes "FaceSdk" and a null message
 * becomes "". debug and error only pass on to d and e. Debug lines are written only while
 * debugEnabled is on, and info and error lines are always written.
 */
package unnamed

import android.util.Log

/**
 * Log facade of the face SDK; debug lines are written only while debugEnabled is set.
 */
object LogUtil {

    private const val TAG = "FaceSdk"

    @JvmField
    var debugEnabled = false

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        if (debugEnabled) {
            Log.d(tag ?: TAG, msg ?: "")
        }
    }

    @JvmStatic
    fun debug(tag: String?, msg: String?) {
        d(tag, msg)
    }

    @JvmStatic
    fun log(tag: String?, msg: String?) {
        Log.i(tag ?: TAG, msg ?: "")
    }

    @JvmStatic
    fun e(t: Throwable?) {
        e(null, null, t)
    }

    @JvmStatic
    fun e(tag: String? = null, msg: String? = null, t: Throwable? = null) {
        Log.e(tag ?: TAG, msg ?: "", t)
    }

    @JvmStatic
    fun error(tag: String?, msg: String?, t: Throwable?) {
        e(tag, msg, t)
    }
}
