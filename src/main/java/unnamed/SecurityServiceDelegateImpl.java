/*
 * Handles callbacks from the security defence SDK. Model events, model data and ASR results are
 * turned into SettingsData records and uploaded through SecurityEventSender, each marked with a
 * summary of "EVENT", "DATA" or "ASR". When SecurityReporter has a current order, its fields are
 * copied into the record. A failed upload is reported back through SecurityReporter as JSON, and a
 * failed ASR upload also saves the record to SecurityDataStore. Errors are routed by code, and the
 * lifecycle callbacks only write a log line.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.sophon.securitydefence.bean.ModelResult;
import com.sophon.securitydefence.bean.SecurityDefenceASRResult;
import com.sophon.securitydefence.delegate.ISecurityServiceDelegate;
import com.sophon.securitydefence.service.SecurityDefenceService;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SecurityServiceDelegateImpl implements ISecurityServiceDelegate {
    /**
     * Uploads the model's attachment file, whose path is stored in title. After the send callback,
     * the file is deleted whether the upload succeeded or not.
     */
    public final void sendModelData(@NonNull SettingsData data, ModelResult modelResult) {
        data.summary = "DATA";
        data.title = modelResult.getAttachment();

        SecurityEventSender.send(data, new SendResultCallback() {
            @Override
            public void onResult(int code, String responseText) {
                SecurityReporter.getInstance().log(" 安全SDK上报文件返回结果 sendModelData: code=" + code + ", response=" + responseText);
                try {
                    boolean result = SecurityEventSender.isSuccess(code, responseText);
                    if (!result) {
                        JSONObject map = new JSONObject();
                        map.put("isSuccessed", 0);
                        // The result code is taken from SecurityEventSender.getResultCode here,
                        // while the ASR path below reports the raw code.
                        map.put("resultCode", SecurityEventSender.getResultCode(code, responseText));
                        // eventID is the UUID that onModelEvent assigns, so this failure report
                        // matches the event report for the same model result.
                        map.put("eventID", data.description);
                        map.put("eventType", data.index);
                        SecurityReporter.getInstance().reportModelData(map.toString());
                    }

                    // Deletion runs only if nothing above throws; an exception from isSuccess or
                    // the report skips it.
                    File file = new File(data.title);
                    FileUtils2.delete(file);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Uploads the model's result text in subtitle. Only a failed upload is reported, and no file
     * is involved.
     */
    public final void sendModelEvent(@NonNull SettingsData data, ModelResult modelResult) {
        data.summary = "EVENT";
        data.subtitle = modelResult.getResult();
        SecurityEventSender.send(data, new SendResultCallback() {
            @Override
            public void onResult(int code, String responseText) {
                SecurityReporter.getInstance().log(" 安全SDK上报事件返回结果 : sendModelEvent: code=" + code + ", response=" + responseText);
                try {
                    boolean result = SecurityEventSender.isSuccess(code, responseText);
                    if (!result) {
                        JSONObject map = new JSONObject();
                        map.put("isSuccessed", 0);
                        map.put("resultCode", SecurityEventSender.getResultCode(code, responseText));
                        map.put("eventID", data.description);
                        map.put("eventType", data.index);
                        SecurityReporter.getInstance().reportModelEvent(map.toString());
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onASRResult(final SecurityDefenceASRResult securityDefenceASRResult) {

        // Without a current order, the order fields keep the defaults of a new SettingsData.
        final OrderInfo order = SecurityReporter.getInstance().getCurrentOrder();
        final SettingsData data = new SettingsData();
        if (order != null) {
            data.url = order.orderId;
            data.name = order.source;
            data.height = order.orderType;
            data.priority = order.itinerarySign;
            data.iconUrl = order.serviceType;
            data.code = order.securityUrl;
            data.label = order.standardSource;
            data.errorCode = order.scenesType;
        }

        final JSONObject jsonObj = securityDefenceASRResult.getData();
        // id carries the full ASR payload as JSON text.
        data.id = jsonObj.toString();
        data.enabled = true;
        data.count = 0;
        data.timestamp = System.currentTimeMillis();
        data.summary =  "ASR";

        // The payload must contain ccrcResults; if it does not, getJSONObject returns null and
        // getString throws before anything is sent.
        final JSONObject ccrcResults = jsonObj.getJSONObject("ccrcResults");
        final String dataId = ccrcResults.getString("dataId");
        final String result = securityDefenceASRResult.getText();
        final long ts = securityDefenceASRResult.getTimestamp();

        SecurityReporter.getInstance().log("SecurityServiceDelegate#安全SDK ASR识别结果发送给安全SDK result: "
                + result + "" + ", ts: " + ts + " dataId: " + dataId);

        // The recognized text goes back to the SDK under dataId before the upload starts, so the
        // SDK receives it even when the upload fails.
        SecurityDefenceService.getInstance().putASRResult(dataId, result, ts);

        SecurityEventSender.send(data, new SendResultCallback() {
            @Override
            public void onResult(int code, String responseText) {
                SecurityReporter.getInstance().log("SecurityServiceDelegate# 安全SDK上报ASR数据返回结果 : sendModelEvent: code=" + code + ", response=" + responseText);
                try {
                    boolean result = SecurityEventSender.isSuccess(code, responseText);
                    if (!result) {
                        // 上报失败时保存数据
                        SecurityDataStore.getInstance().save(data);
                        // Unlike the model paths, this report carries the raw code, the response
                        // and the order id and type instead of an event id.
                        JSONObject map = new JSONObject();
                        map.put("isSuccessed", 0);
                        map.put("resultCode", code);
                        map.put("responseText",responseText );
                        map.put("orderType", data.height);
                        map.put("orderId", data.url);
                        SecurityReporter.getInstance().reportAsr(map.toString());
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        // Example: code 2001 leads to reportFailure("securityActiveFail", "activeFail", "2001",
        // errorMsg). Codes 1001 and 1002 only set the status to 5, and any other code is logged
        // and reported with action service_onError.
        if (errorCode == 1001 || errorCode == 1002) {
            SecurityReporter.getInstance().setStatus(5);
        } else if (errorCode == 2001) {
            ServiceLocator.get(StatisticsReporter.class).reportFailure("securityActiveFail", "activeFail", "" + errorCode, errorMsg);
        } else {
            SecurityReporter.getInstance().log("SecurityServiceDelegate# onError code: " + errorCode + " msg: " + errorMsg);
            Map<String, String> map = new HashMap<>();
            map.put("action", "service_onError");
            map.put("code", "" + errorCode);
            // Concatenation turns a null errorMsg into the text "null" instead of storing a null
            // value.
            map.put("msg", "" + errorMsg);
            SecurityReporter.getInstance().reportMap(map);
        }
    }

    /**
     * onLoad, onStart and onStop only write a log line.
     */
    @Override
    public void onLoad() {
        SecurityReporter.getInstance().log("SecurityServiceDelegate#onLoad ");
    }

    @Override
    public void onModelEvent(ModelResult modelResult) {
        // A null result is reported with action sdkActiveRes and code 1001, and nothing is sent.
        if (modelResult == null) {
            Map<String, String> map = new HashMap<>();
            map.put("action", "sdkActiveRes");
            map.put("code", "1001");
            map.put("msg", "modelResult is Null");
            SecurityReporter.getInstance().reportMap(map);
            SecurityReporter.getInstance().log("SecurityServiceDelegate# 安全SDK识别成功 返回事件报错了 modelResult is Null ");
            return;
        }

        final OrderInfo order = SecurityReporter.getInstance().getCurrentOrder();
        String orderId = null;
        String source = null;
        int orderType = 0;
        String securityUrl = null;
        String fraudSrc = null;
        // Without an order, orderType stays 0, scene stays -1 and the string fields stay null.
        int scene = -1;
        if (order != null) {
            orderId = order.orderId;
            source = order.source;
            orderType = order.orderType;
            securityUrl = order.securityUrl;
            fraudSrc = order.standardSource;
            scene = order.scenesType;
        }

        // A new UUID for each event ties the two uploads and their failure reports together.
        String eventId = UUID.randomUUID().toString();
        final SettingsData data = new SettingsData();
        data.url = orderId;
        data.name = source;
        data.height = orderType;
        data.timestamp = System.currentTimeMillis();
        data.description = eventId;
        data.index = modelResult.getDataCode();
        data.code = securityUrl;
        data.label = fraudSrc;
        data.errorCode = scene;
        // Both sends get the same SettingsData instance: sendModelData replaces the summary set by
        // sendModelEvent with "DATA" and adds title, while subtitle stays set.
        sendModelEvent(data, modelResult);
        sendModelData(data, modelResult);

    }

    @Override
    public void onStart() {
        SecurityReporter.getInstance().log("SecurityServiceDelegate#onStart ");
    }

    @Override
    public void onStop() {
        SecurityReporter.getInstance().log("SecurityServiceDelegate#onStop ");
    }


}
