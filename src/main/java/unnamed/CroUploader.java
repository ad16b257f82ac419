/*
 * Sends JSON bodies by POST to the CRO server and hands the outcome to an UploadCallback. Each
 * typed upload builds a flat JSON object from key/value pairs with json and joins a path onto
 * serverUrl. It passes both to post, which runs the call synchronously on the caller's thread
 * through one shared client. Every outcome reaches the callback, either as the HTTP code and body
 * text or as -1 and the exception message. isHandled then judges from that code whether the data
 * must be sent again.
 */
package unnamed;

import org.json.JSONObject;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads CRO data to its server (TrackerConfig.serverUrl) as JSON posts; the callback hears the
 * status code and response text, or -1 and the error when the server was not reached.
 */
public class CroUploader {

    public static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * All uploads share one client, so connections are pooled; a connect or read that takes over
     * 15 seconds ends in the -1 branch of post.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    static String serverUrl() {
        TrackerConfig config = CroManager.getInstance().getTrackerConfig();
        // Without a tracker config the base is an empty string rather than null, so the upload url
        // is the bare path.
        return config == null ? "" : config.serverUrl;
    }

    /**
     * Posts body to url and tells the callback the outcome.
     */
    public static void post(String url, String body, UploadCallback callback) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(body, JSON)).build();
        int code;
        String text;
        // try-with-resources closes the response, and its body with it, on every path; string()
        // reads the whole body into memory.
        try (Response response = CLIENT.newCall(request).execute()) {
            code = response.code();
            text = response.body() != null ? response.body().string() : "";
        } catch (Exception e) {
            // Any failure, such as an unreachable host, a time-out or a cancelled call, becomes
            // code -1; an exception with no message gives the text "null", because String.valueOf
            // is used.
            code = -1;
            text = String.valueOf(e.getMessage());
        }
        // callback may be null for uploads whose outcome nobody needs; when present it runs on the
        // thread that called post.
        if (callback != null) {
            callback.onResult(code, text);
        }
    }

    private static String json(Object... pairs) {
        JSONObject object = new JSONObject();
        try {
            // Pairs are read two at a time, key then value; an odd count drops the last item, so
            // json("a", 1, "b") gives {"a":1}.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                object.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (Exception e) {
            // A failure is only logged, and the body sent keeps whatever pairs were added before
            // it, e.g. a non-String key stops the loop with ClassCastException.
            Logger2.log("CroUploader", "json: " + e);
        }
        return object.toString();
    }

    public static void uploadRuleConfig(String orderId, String body, long ts, UploadCallback callback) {
        post(serverUrl() + "/cro/ruleConfig", json("orderId", orderId, "body", body, "ts", ts), callback);
    }

    public static void uploadSdkLog(String bizId, String report, long createTime, UploadCallback callback) {
        post(serverUrl() + "/cro/sdkLog", json("bizId", bizId, "report", report, "createTime", createTime), callback);
    }

    /**
     * Risk data goes to its own url when it has one, else to the server's riskData path.
     */
    public static void uploadRiskData(String body, String source, String serviceType, String standardSource,
            int itinerarySign, int domain, boolean transfer, int orderType, String url, int scenesType,
            UploadCallback callback) {
        // A null or empty url falls back to the server path, so with base B and url "" the data
        // goes to B + "/cro/riskData".
        String target = url == null || url.isEmpty() ? serverUrl() + "/cro/riskData" : url;
        post(target, json("body", body, "source", source, "serviceType", serviceType,
                "standardSource", standardSource, "itinerarySign", itinerarySign, "domain", domain,
                "transfer", transfer, "orderType", orderType, "scenesType", scenesType), callback);
    }

    /**
     * The server took the data (2xx), so it need not be sent again.
     */
    public static boolean isHandled(int code, String msg) {
        // Only 200 to 299 count as handled; -1 from a failed call, 3xx, 4xx and 5xx all mean send
        // again. msg is not read.
        return code >= 200 && code < 300;
    }
}
