/*
 * Tests how SDK message objects are adapted. IMMessage turns an AIMMessage into JSON,
 * LocalMsgsLoadListener turns loaded pages into IMMessage lists and records id pairs,
 * MessageSendProgress turns media progress into JSON, and ConvCompleteListenerProxy forwards
 * completion and logs failures. message() builds a fixture whose sender is also the first
 * receiver, and each test changes fields before converting. No server or activity is needed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgContent;
import com.alibaba.android.ark.AIMMsgRecallFeature;
import com.alibaba.android.ark.AIMMsgSendMediaProgress;
import com.alibaba.android.ark.AIMMsgStatus;
import com.alibaba.android.ark.AIMUserId;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

@RunWith(RobolectricTestRunner.class)
public class ImMessageTest {

    /**
     * The local id and server id differ per call, so the page checks can see which pair each
     * message came from.
     */
    private static AIMMessage message(String localId, String mid) {
        AIMMessage m = new AIMMessage();
        m.cid = "conv-1";
        m.localid = localId;
        m.mid = mid;
        m.sender = new AIMUserId("alice");
        // The first receiver is the sender, so the second one is taken.
        m.receivers = new ArrayList<>(Arrays.asList(new AIMUserId("alice"), new AIMUserId("bob")));
        m.createdAt = 1700000000000L;
        m.unreadCount = 1;
        // The send-success status comes out as 2 in the JSON.
        m.status = AIMMsgStatus.MSG_STATUS_SEND_SUCCESS;
        m.content = new AIMMsgContent();
        m.content.contentType = 1;
        m.content.text = "hi";
        m.extension = new HashMap<>();
        m.extension.put("k", "v");
        return m;
    }

    @Test
    public void messagesPagesAndProgressBecomeJson() throws Exception {
        AIMMessage recalled = message("l1", "m1");
        recalled.isRecall = true;
        recalled.recallFeature = new AIMMsgRecallFeature();
        recalled.recallFeature.operatorUid = "alice";
        JSONObject json = new IMMessage(recalled).toJson();
        assertEquals("alice", json.getString("senderUid"));
        assertEquals("bob", json.getString("receiverUid"));
        assertEquals(2, json.getInt("status"));
        assertEquals("hi", json.getJSONObject("content").getString("text"));
        // The extension map is written as a JSON string, not as a nested object.
        assertEquals("{\"k\":\"v\"}", json.getString("extension"));
        assertEquals("alice", json.getJSONObject("recallFeature").getString("operatorUid"));
        assertTrue(json.getBoolean("hasRecalled"));

        final List<String> loaded = new ArrayList<>();
        // The page listener records each local id's server id here. After the first page, l2 maps
        // to m2.
        ConcurrentHashMap<String, String> ids = new ConcurrentHashMap<>();
        LocalMsgsLoadListener page = new LocalMsgsLoadListener(ids, new MsgListCallback() {
            @Override
            public void onMessagesLoaded(ArrayList<IMMessage> messages, boolean hasMore) {
                for (IMMessage m : messages) {
                    loaded.add(m.getMessageId() + "/" + m.getServerMessageId() + "/" + hasMore);
                }
            }

            @Override
            public void onError(EngineError error) {
                loaded.add("error:" + error.code);
            }
        });
        // A successful page is passed on unchanged, hasMore included.
        page.OnSuccess(new ArrayList<>(Arrays.asList(message("l1", "m1"), message("l2", "m2"))), false);
        assertEquals(Arrays.asList("l1/m1/false", "l2/m2/false"), loaded);
        assertEquals("m2", ids.get("l2"));

        ArrayList<ArrayList<AIMMessage>> cached = new ArrayList<>();
        cached.add(new ArrayList<>(Arrays.asList(message("l3", "m3"))));
        // Without a remote fetch time set, a failure is reported with the SDK's error code and the
        // cached page is ignored.
        page.OnFailure(cached, new AIMError(7, "offline"));
        assertEquals("error:7", loaded.get(2));
        // With remote fetch time -1 the cached first page stands in for the failed fetch.
        page.setRemoteFetchTime(-1);
        page.OnFailure(cached, new AIMError(7, "offline"));
        // The cached page is delivered with hasMore true.
        assertEquals("l3/m3/true", loaded.get(3));

        JSONObject progress = new MessageSendProgress(new AIMMsgSendMediaProgress("conv-1", "l1", 0.5)).toJson();
        assertEquals(0.5, progress.getDouble("progress"), 0);
        assertEquals("l1", progress.getString("messageId"));

        final List<String> results = new ArrayList<>();
        ConvCompleteListenerProxy proxy = new ConvCompleteListenerProxy(new ImOperationCallback() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFailure(EngineError error) {
                results.add("fail:" + error.code);
            }
        });
        // The prefix is put in front of the logged failure; success is not logged.
        proxy.setLogPrefix("remove: ");
        proxy.OnSuccess();
        proxy.OnFailure(new AIMError(9, "gone"));
        assertEquals(Arrays.asList("ok", "fail:9"), results);
        // The logged text is the prefix followed by the error's code and reason.
        assertEquals("remove: AIMError{code=9, reason=gone}",
                ShadowLog.getLogsForTag("AIMConvCompleteListenerProxy").get(0).msg);
    }

    @Test
    public void receiverStaysUnsetWhenOnlyTheSenderIsListed() throws Exception {
        AIMMessage m = message("l1", "m1");
        m.receivers = new ArrayList<>(Arrays.asList(new AIMUserId("alice")));
        JSONObject json = new IMMessage(m).toJson();
        assertFalse(json.has("receiverUid"));
    }
}
