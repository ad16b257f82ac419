/*
 * Shows delayed tips on the given looper; only messages whose what equals the callback's
 * delayedTipWhat are acted on, and all others are ignored.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import android.os.Message

class MainHandler(val callback: FaceDetectCallback, looper: Looper) :
    Handler(looper) {
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        val what = msg.what
        if (what == callback.delayedTipWhat) {
            // No tip is shown when tipErrorCode already equals changeErrorCode; otherwise the user
            // gets pendingTipMessage and the change is written to the report log.
            if (callback.changeErrorCode != callback.tipErrorCode) {
                val tip =
                    "delay tip " + callback.tipErrorCode + ", " + msg
                LogUtil.log(null, tip)
                callback.tipUser(callback.tipErrorCode, callback.pendingTipMessage)
                DetectLogger.log(
                    "-> onTipUser: code:" + callback.tipErrorCode + ", msg:" + callback.tipMessage +
                            ", changeErrorCode:" + callback.changeErrorCode + " ->" + callback.tipErrorCode
                )
            }
        }
    }
}
