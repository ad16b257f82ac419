/*
 * Data holder for one recording's report fields, filled by parse and printed with a short
 * toString.
 */
package unnamed;

import org.json.JSONObject;

/**
 * One recording's report details, parsed from JSON.
 */
public class CroConfig {
    public String orderId;
    public long recordId;
    public String recordText;
    public long startTime;
    public long endTime;
    public String sessionId;
    public int sampleRate;
    public int channel;
    public String extra;
    public long duration;

    /**
     * Null when the text is not a JSON object.
     */
    public static CroConfig parse(String json) {
        if (json == null) {
            return null;
        }
        // A missing string key becomes an empty string and a missing number becomes 0, so a
        // partial object still parses. {"orderId":"a"} gives recordId 0 and an empty recordText.
        try {
            // Text that is not a JSON object, such as an array or malformed input, throws here and
            // comes back as null.
            JSONObject object = new JSONObject(json);
            CroConfig config = new CroConfig();
            config.orderId = object.optString("orderId");
            config.recordId = object.optLong("recordId");
            config.recordText = object.optString("recordText");
            config.startTime = object.optLong("startTime");
            config.endTime = object.optLong("endTime");
            config.sessionId = object.optString("sessionId");
            // optInt and optLong also coerce numeric strings, so "sampleRate":"16000" reads as
            // 16000.
            config.sampleRate = object.optInt("sampleRate");
            config.channel = object.optInt("channel");
            config.extra = object.optString("extra");
            config.duration = object.optLong("duration");
            return config;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String toString() {
        // Prints only orderId, recordId and duration and leaves out the other fields.
        return "CroConfig{orderId=" + orderId + ", recordId=" + recordId + ", duration=" + duration + "}";
    }
}
