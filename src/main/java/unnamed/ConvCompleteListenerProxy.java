/*
 * Passes the engine's completion result on to an ImOperationCallback, which may be null. A
 * failure's AIMError is wrapped in EngineError before it is passed on. Every failure is logged,
 * whether or not a callback is set.
 */
package unnamed;

import com.alibaba.android.ark.AIMConvServiceCompleteListener;
import com.alibaba.android.ark.AIMError;

/**
 * Adapts the engine's completion callback to ImOperationCallback and logs failures under an optional
 * prefix.
 */
public class ConvCompleteListenerProxy extends AIMConvServiceCompleteListener {
    public ImOperationCallback callback;
    public String logPrefix;

    public ConvCompleteListenerProxy(ImOperationCallback callback) {
        this.callback = callback;
    }

    @Override
    public void OnSuccess() {
        // The field is read once into a local, so the null check and the call see the same
        // reference.
        ImOperationCallback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onSuccess();
        }
    }

    @Override
    public void OnFailure(AIMError error) {
        ImOperationCallback resultCallback = this.callback;
        if (resultCallback != null) {
            resultCallback.onFailure(new EngineError(error));
        }
        // The log line is the prefix set through setLogPrefix, or nothing when it is unset,
        // followed by the error's toString.
        StringBuilder stringBuilder = new StringBuilder();
        String prefix = this.logPrefix;
        stringBuilder.append(prefix == null ? "" : prefix);
        stringBuilder.append(error.toString());
        Logger3.log("AIMConvCompleteListenerProxy", stringBuilder.toString());
    }

    public void setLogPrefix(String prefix) {
        this.logPrefix = prefix;
    }
}
