/*
 * Copies the type and text of an IM message's content into a plain object and writes them as JSON.
 */
package unnamed;

import com.alibaba.android.ark.AIMMsgContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * App-side copy of an IM message's content.
 */
public class MessageContent {

    public int contentType;
    public String text;

    public static MessageContent from(AIMMsgContent content) {
        MessageContent result = new MessageContent();
        // A null content gives an object with contentType 0 and text null, not null itself.
        if (content != null) {
            result.contentType = content.contentType;
            result.text = content.text;
        }
        return result;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("contentType", contentType);
        // org.json's put removes the key when the value is null, so a null text leaves "text" out
        // of the JSON.
        json.put("text", text);
        return json;
    }
}
