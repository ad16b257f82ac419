/*
 * Copies a media send's conversation id, local message id and progress value out of the messaging
 * SDK's progress object, and serializes them to JSON under those three keys.
 */
package unnamed;

import com.alibaba.android.ark.AIMMsgSendMediaProgress;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageSendProgress {
    public String conversationId;
    public String messageId;
    public double progress;

    public MessageSendProgress(AIMMsgSendMediaProgress progress) {
        this.conversationId = progress.getCid();
        this.messageId = progress.getLocalid();
        this.progress = progress.getProgress();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // A JSONException is logged and the partly filled object is still returned.
        try {
            json.put("conversationId", conversationId);
            json.put("messageId", messageId);
            json.put("progress", progress);
        } catch (JSONException e) {
            Logger3.error("IMMessageSendProgress", e.getLocalizedMessage());
        }
        return json;
    }

    public String getConversationId() {
        return conversationId;
    }

}
