/*
 * Drains a persisted cache of pending uploads. It reads every cached key/value pair and routes
 * each entry by the key segment before the first underscore to one of three upload methods. Each
 * upload method parses the value as JSON and passes its fields to CroUploader with a callback.
 * That callback removes the cache key only when CroUploader.isHandled accepts the result code and
 * message, so rejected entries stay cached for a later run. run() wraps the whole pass so any
 * exception escaping it is logged instead of reaching the executing thread.
 */
package unnamed;

import java.util.Map;

import org.json.JSONObject;

/**
 * CRO缓存数据上传任务
 * 工作内容：
 * 1、遍历缓存的各类数据，调用对应上传接口上传
 * 2、上传结果经确认后才移除缓存数据
 */
public class CacheUploadTask implements Runnable {

    /**
     * Returns at once when the cache yields null. Each entry has its own try block, so a bad entry
     * or an interrupted sleep is only logged and the loop continues with the next entry.
     */
    public final void uploadCache() {
        Map<String, String> map = CroCache.getInstance().getAll();
        if (map == null) {
            return;
        }
        logCache("CroCacheUploadTask#uploadCache count:" + map.size());
        for (Map.Entry<String, String> entry : map.entrySet()) {
            try {
                String key = entry.getKey();
                String value = entry.getValue();
                // Only the first underscore-separated segment picks the handler. For example, the
                // key "asrSdkLog_123" goes to uploadSdkLog. A key with an unknown prefix falls
                // through to default and is left in the cache.
                String[] keyArray = key.split("_");
                switch (keyArray[0]) {
                    case "asrRiskData":
                        uploadRiskData(key, value);
                        // The 2000 ms sleep blocks this thread after each recognized entry, which
                        // spaces out consecutive upload calls.
                        Thread.sleep(2000);
                        break;
                    case "asrRuleConfigData":
                        uploadRuleConfig(key, value);
                        Thread.sleep(2000);
                        break;
                    case "asrSdkLog":
                        uploadSdkLog(key, value);
                        Thread.sleep(2000);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                logCache("CroCacheUploadTask#uploadCache exception: " + e);
            }
        }
    }

    public void logCache(String logInfo) {
        CroManager.getInstance().log(logInfo);
    }

    /**
     * Expects JSON with orderId, body and ts; missing fields become "" or 0 through the opt
     * getters. A parse failure is swallowed, so the entry stays cached.
     */
    public final void uploadRuleConfig(String key, String value) {
        try {
            JSONObject object = new JSONObject(value);
            String orderId = object.optString("orderId");
            String result = object.optString("body");
            long ts = object.optLong("ts");
            CroUploader.uploadRuleConfig(orderId, result, ts, new UploadCallback() {

                @Override
                public void onResult(int code, String msg) {
                    // Removes by the full cache key captured from the caller, not by its prefix.
                    if (CroUploader.isHandled(code, msg)) {
                        CroCache.getInstance().remove(key);
                    }
                }
            });
        } catch (Exception e) {}
    }

    /**
     * Same value layout as uploadRuleConfig; the stored orderId is sent as the bizId argument.
     */
    public final void uploadSdkLog(String key, String value) {
        try {
            JSONObject object = new JSONObject(value);
            String bizId = object.optString("orderId");
            String report = object.optString("body");
            long createTime = object.optLong("ts");
            CroUploader.uploadSdkLog(bizId, report, createTime, new UploadCallback() {

                @Override
                public void onResult(int code, String msg) {
                    if (CroUploader.isHandled(code, msg)) {
                        CroCache.getInstance().remove(key);
                    }
                }
            });
        } catch (Exception e) {}
    }

    /**
     * Reads ten fields from the cached JSON. scenesType defaults to -1 when absent, while the
     * other ints default to 0 and transfer defaults to false.
     */
    public final void uploadRiskData(final String key, String value) {
        try {
            JSONObject object = new JSONObject(value);
            String body = object.optString("body");
            String source = object.optString("source");
            String serviceType = object.optString("serviceType");
            String standardSource = object.optString("standardSource");
            int itinerarySign = object.optInt("itinerarySign");
            int domain = object.optInt("domain");
            boolean transfer = object.optBoolean("transfer");
            int orderType = object.optInt("orderType");
            String url = object.optString("url");
            int scenesType = object.optInt("scenesType", -1);
            CroUploader.uploadRiskData(body, source, serviceType, standardSource, itinerarySign, domain, transfer, orderType, url, scenesType, new UploadCallback() {

                @Override
                public void onResult(int code, String msg) {
                    if (CroUploader.isHandled(code, msg)) {
                        CroCache.getInstance().remove(key);
                    }
                }
            });

        } catch (Exception e) {}
    }

    @Override
    public void run() {
        try {
            uploadCache();
        } catch (Exception e) {
            logCache("CroCacheUploadTask#run exception: " + e);
        }
    }
}
