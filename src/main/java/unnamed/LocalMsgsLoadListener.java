/*
 * Turns the results of a previous-messages load into IMMessage lists for a MsgListCallback. It
 * records each message's localid-to-mid mapping in a map the caller supplies. On failure it can
 * return the first cached page in place of an error, but only when remoteFetchTime is -1. The
 * field starts at 0, so setRemoteFetchTime(-1) must be called before the load fails for that
 * fallback to apply.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgListPreviousMsgsListener;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class LocalMsgsLoadListener extends AIMMsgListPreviousMsgsListener {

    public ConcurrentHashMap<String, String> localToRemoteIds;
    public MsgListCallback callback;
    public long remoteFetchTime;

    public LocalMsgsLoadListener(
            @NonNull ConcurrentHashMap<String, String> localToRemoteIds,
            MsgListCallback callback) {
        this.localToRemoteIds = localToRemoteIds;
        this.callback = callback;
    }

    public void setRemoteFetchTime(long remoteFetchTime) {
        this.remoteFetchTime = remoteFetchTime;
    }

    @Override
    public void OnSuccess(ArrayList<AIMMessage> aimMessages, boolean hasMore) {
        ArrayList<IMMessage> msgs = new ArrayList<>();
        // A null or empty result still reaches the callback, as an empty list.
        if (aimMessages != null && !aimMessages.isEmpty()) {
            for (AIMMessage msg : aimMessages) {
                msgs.add(new IMMessage(msg));
                // ConcurrentHashMap rejects nulls, so each message needs a non-null localid and
                // mid here.
                localToRemoteIds.put(msg.localid, msg.mid);
            }
        }
        if (callback != null) {
            callback.onMessagesLoaded(msgs, hasMore);
        }
    }

    @Override
    public void OnFailure(ArrayList<ArrayList<AIMMessage>> aimMessages, AIMError aimError) {
        // When the remote fetch fails, fall back to the first page of cached messages.
        if (remoteFetchTime == -1 && aimMessages != null && !aimMessages.isEmpty()) {
            ArrayList<AIMMessage> cacheMsgs = aimMessages.get(0);
            if (cacheMsgs != null && !cacheMsgs.isEmpty()) {
                // Cached data is reported with hasMore true, whatever actually remains.
                OnSuccess(cacheMsgs, true);
                Logger3.info("AIMLoadLocalMsgsListenerProxy",
                        "remote fetch fail, callback cache data.");
                return;
            }
        }
        if (callback != null) {
            callback.onError(new EngineError(aimError));
        }
        Logger3.error("AIMLoadLocalMsgsListenerProxy", aimError.toString());
    }
}
