/*
 * Holds one chat message as plain fields. The converting constructor fills them from the engine's
 * AIMMessage, and toJson writes them out. The constructor works out the receiver from the receiver
 * list and maps the status through its numeric value. It also converts content and recall data
 * into this package's types. toJson then writes those fields into a JSONObject.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.android.ark.AIMMessage;
import com.alibaba.android.ark.AIMMsgRecallFeature;
import com.alibaba.android.ark.AIMUserId;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IMMessage {
    public String conversationId; // 会话id
    public String messageId; // 消息id(本地消息id)
    public String serverMessageId; // 消息id（服务端的id）
    public String senderUid; // 消息的发送uid
    public String receiverUid; // 消息的接收uid
    public String bizType;
    public int unreadCount; // 消息的未读计数
    public boolean hasRead; // 消息是否是已读状态
    public long createTs; // 消息的创建时间戳
    public MessageContent content; // 消息体
    public ImStatus status; // 消息状态
    public boolean hasRecalled; // 标记当前消息是否被撤回
    /**
     * Null when the source message had no recall feature, in which case toJson leaves the key out.
     */
    public RecallFeature recallFeature;
    public Map<String, String> extension; // 扩展字段
    public Map<String, String> localExtension; // 本地扩展字段

    public IMMessage() {
    }

    public String getServerMessageId() {
        return serverMessageId;
    }

    public JSONObject toJson(){
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put with a null value removes the key, so null string fields are left out of
        // the output rather than written as null.
        try{
            jsonObject.put("conversationId", conversationId);
            jsonObject.put("messageId", messageId);
            jsonObject.put("serverMessageId", serverMessageId);
            jsonObject.put("bizType", bizType);
            jsonObject.put("senderUid", senderUid);
            jsonObject.put("receiverUid", receiverUid);
            jsonObject.put("unreadCount", unreadCount);
            jsonObject.put("hasRead", hasRead);
            jsonObject.put("hasRecalled", hasRecalled);
            jsonObject.put("createTs", createTs);
            jsonObject.put("content", content.toJson());
            jsonObject.put("status", status.getValue());
            jsonObject.put("extension", JsonUtils.mapToJsonString(extension));
            jsonObject.put("localExtension", JsonUtils.mapToJsonString(localExtension));
            if (recallFeature != null) {
                jsonObject.put("recallFeature", recallFeature.toJson());
            }
        } catch (JSONException e) {
            // On a JSONException the object is returned with whatever keys were written before the
            // failure.
            Logger3.log("IMMessage", "toJSONObject error: " + e.getMessage());
        }
        return jsonObject;
    }

    public String getMessageId() {
        return messageId;
    }


    public void setBizType(String bizTyp){
        this.bizType = bizTyp;
    }

    public String getConversationId() {
        return conversationId;
    }

    public IMMessage(AIMMessage aimMessage){
        this.conversationId = aimMessage.cid;
        this.messageId = aimMessage.localid;
        this.serverMessageId = aimMessage.mid;


        // A missing sender becomes an empty uid, which no non-empty receiver uid can equal.
        this.senderUid = aimMessage.sender == null ? "" : aimMessage.sender.uid;
        // Receiver is the first listed user that is not the sender
        if (aimMessage.receivers != null && !aimMessage.receivers.isEmpty()) {
            AIMUserId userId = aimMessage.receivers.get(0);
            String uid = userId == null ? "" : userId.uid;
            // Only the first two entries are examined. With [A, B] and sender A the result is B,
            // and the second entry is taken without comparing it to the sender. A single entry
            // equal to the sender leaves receiverUid null.
            if (!TextUtils.isEmpty(uid) && !uid.equals(senderUid)) {
                receiverUid = uid;
            } else if (aimMessage.receivers.size() >= 2) {
                AIMUserId receiverId = aimMessage.receivers.get(1);
                receiverUid = receiverId == null ? "" : receiverId.uid;
            }
        }

        this.createTs = aimMessage.createdAt;
        this.unreadCount = aimMessage.unreadCount;
        this.hasRead = aimMessage.isRead;
        // The engine status is mapped by its numeric value rather than by name.
        this.status = ImStatus.fromValue(aimMessage.status.getValue());
        this.content = MessageContent.from(aimMessage.content);
        this.hasRecalled = aimMessage.isRecall;
        AIMMsgRecallFeature aimMsgRecallFeature = aimMessage.recallFeature;
        if(aimMsgRecallFeature != null){
            this.recallFeature = new RecallFeature(aimMsgRecallFeature);
        }
        // The engine's maps are kept as the same instances; no copy is made here.
        this.extension = aimMessage.extension;
        this.localExtension = aimMessage.localExtension;
    }
}
