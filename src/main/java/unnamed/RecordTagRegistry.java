/*
 * A process-wide singleton that keeps the tags of running recordings and a list of callbacks, and
 * turns phone-call states into callback events. register and setTag both make sure a call-state
 * listener exists for the current application. That listener is created on the main thread and
 * forwards every state to dispatchCallState. dispatchCallState then notifies every callback,
 * passing the tag of one current recording with the error events.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.valdevia.global.AMapAppGlobal;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tags of the recordings going on, and the phone calls that affect them: a ringing call gives
 * onStateChanged(2), answering or dialling onError(1, tag), hanging up onError(0, tag) and then
 * onStateChanged(1). Call states come from Android's TelephonyManager.
 */
public class RecordTagRegistry {

    public interface RecorderStateCallback {
        void onStateChanged(int state);

        void onError(int error, String instanceId);
    }

    private static final RecordTagRegistry INSTANCE = new RecordTagRegistry();

    /**
     * The Boolean value is stored with each tag, but only the keys are read here, through
     * currentTag.
     */
    public final Map<String, Boolean> tags = new ConcurrentHashMap<>();
    public final List<RecorderStateCallback> callbacks = new CopyOnWriteArrayList<>();
    public PhoneStateListener phoneListener;
    public Context listenedContext;

    public static RecordTagRegistry getInstance() {
        return INSTANCE;
    }

    public void register(RecorderStateCallback callback) {
        // Duplicate registrations are ignored. Removing a tag never removes callbacks or the phone
        // listener.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        listenToCalls();
    }

    public void setTag(String tag, boolean exclusive) {
        tags.put(tag, exclusive);
        listenToCalls();
    }

    public void removeTag(String tag) {
        tags.remove(tag);
    }

    private String currentTag() {
        // With several tags, the first key in ConcurrentHashMap's own iteration order is returned,
        // not the first tag set. With no tags, callbacks receive null.
        return tags.isEmpty() ? null : tags.keySet().iterator().next();
    }

    /**
     * Registers the call-state listener once per application, on the main thread.
     */
    private synchronized void listenToCalls() {
        final Context context = AMapAppGlobal.getApplication();
        // A null application, or the one already listened to, skips setup. This keeps repeated
        // register and setTag calls from adding further listeners.
        if (context == null || context == listenedContext) {
            return;
        }
        // Set before the post so a second call arriving before the main thread runs returns early.
        listenedContext = context;
        // The listener is created inside the posted task, which ties it to the main thread's
        // looper; the default PhoneStateListener constructor needs a looper. The lock guards
        // phoneListener against concurrent callers.
        new Handler(Looper.getMainLooper()).post(() -> {
            synchronized (RecordTagRegistry.this) {
                phoneListener = new PhoneStateListener() {
                    @Override
                    public void onCallStateChanged(int state, String phoneNumber) {
                        dispatchCallState(state);
                    }
                };
                TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (telephony != null) {
                    telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
                }
            }
        });
    }

    public void dispatchCallState(int state) {
        // The tag is read once, so every callback in this pass sees the same tag even if tags
        // change meanwhile.
        String tag = currentTag();
        for (RecorderStateCallback callback : callbacks) {
            switch (state) {
                case TelephonyManager.CALL_STATE_RINGING:
                    // RINGING becomes onStateChanged(2).
                    callback.onStateChanged(2);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // OFFHOOK, whether answering or dialling, becomes onError(1, tag).
                    callback.onError(1, tag);
                    break;
                default:
                    // Every other state, in practice IDLE, gives onError(0, tag) followed by
                    // onStateChanged(1).
                    callback.onError(0, tag);
                    callback.onStateChanged(1);
                    break;
            }
        }
    }
}
