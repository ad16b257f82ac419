/*
 * Copies the code, operator uid and extension map from the SDK recall object into plain fields. It
 * serialises them as JSON, with the map stored as a single string from JsonUtils rather than as a
 * nested object.
 */
package unnamed;

import com.alibaba.android.ark.AIMMsgRecallFeature;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * App-side copy of a recalled message's recall details.
 */
public class RecallFeature {

    public int code;
    public String operatorUid;
    public Map<String, String> extension;

    public RecallFeature(AIMMsgRecallFeature feature) {
        this.code = feature.code;
        this.operatorUid = feature.operatorUid;
        // Only the map reference is assigned, so both objects hold the same map.
        this.extension = feature.extension;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("code", code);
        // With org.json, putting a null value removes the key, so a null operatorUid leaves
        // "operatorUid" out of the JSON.
        json.put("operatorUid", operatorUid);
        json.put("extension", JsonUtils.mapToJsonString(extension));
        return json;
    }
}
