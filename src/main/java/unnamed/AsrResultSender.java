/*
 * Builds one JSON body from a recording's ASR fields and posts it on TaskExecutor to CroUploader's
 * server URL plus /cro/asrResult. When CroUploader.isHandled rejects the reply, the body and URL
 * are stored in CroCache under asrRiskData_ plus the recordId. init queues CacheUploadTask on the
 * same executor to send such entries again.
 */
package unnamed;

import com.alibaba.security.ccrc.service.CcrcDetectResult;

import org.json.JSONObject;

/**
 * Sends a recording's ASR/CRO result to the CRO server; what could not be sent is cached as risk
 * data and sent again by CacheUploadTask.
 */
public class AsrResultSender {

    /**
     * Sends what earlier runs cached, in the background.
     */
    public static void init() {
        TaskExecutor.getInstance().execute(new CacheUploadTask());
    }

    public static void sendAsrResult(CcrcDetectResult detectResult, String orderId, String recordId, String recordText,
            long startTime, long endTime, boolean detected, String sessionId, int sampleRate, int reason,
            int channel, String extra, long duration, HttpResultCallback callback) {
        // Built once and captured final, so the posted body and any cached copy are the same
        // string.
        final String body;
        try {
            JSONObject object = new JSONObject();
            object.put("orderId", orderId);
            object.put("recordId", recordId);
            object.put("recordText", recordText);
            object.put("startTime", startTime);
            object.put("endTime", endTime);
            object.put("detected", detected);
            object.put("sessionId", sessionId);
            object.put("sampleRate", sampleRate);
            object.put("reason", reason);
            object.put("channel", channel);
            object.put("extra", extra);
            object.put("duration", duration);
            // pid is added only when a detect result is given; a null result just leaves the key
            // out.
            if (detectResult != null) {
                object.put("pid", detectResult.pid);
            }
            body = object.toString();
        } catch (Exception e) {
            Logger2.log("AsrResultSender", "json: " + e);
            // If building the JSON fails, nothing is posted or cached, and the callback is never
            // called.
            return;
        }
        final String url = CroUploader.serverUrl() + "/cro/asrResult";
        TaskExecutor.getInstance().execute(() -> CroUploader.post(url, body, (code, msg) -> {
            if (!CroUploader.isHandled(code, msg)) {
                try {
                    JSONObject cached = new JSONObject();
                    cached.put("body", body);
                    cached.put("url", url);
                    // One entry per recordId: a second failure for the same record replaces the
                    // entry cached before.
                    CroCache.getInstance().put("asrRiskData_" + recordId, cached.toString());
                } catch (Exception e) {
                    Logger2.log("AsrResultSender", "cache: " + e);
                }
            }
            // Runs after any caching, whether or not the post was handled.
            if (callback != null) {
                callback.onResult(code, msg);
            }
        }));
    }
}
