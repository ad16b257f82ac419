/*
 * Parses order JSON into public fields. Empty input, malformed JSON or any other exception yields
 * null rather than a partial object. Missing keys become "" for strings and 0 for ints, except
 * scenesType, which falls back to -1.
 */
package unnamed;

import android.text.TextUtils;

import org.json.JSONObject;

public class OrderInfo {

    /**
     * 订单id
     */
    public String orderId;
    public String source;
    public int segment;
    public String serviceType;
    public int itinerarySign;
    public int orderType;
    public String securityUrl;
    public String standardSource;

    /**
     * -1 is used both as the field default and as the parse fallback.
     */
    public int scenesType = -1;

    public static OrderInfo parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            OrderInfo orderInfo = new OrderInfo();
            JSONObject jsonObject = new JSONObject(data);
            orderInfo.orderId = jsonObject.optString("orderId");
            orderInfo.source = jsonObject.optString("source");
            orderInfo.segment = jsonObject.optInt("segment");
            orderInfo.serviceType = jsonObject.optString("serviceType");
            orderInfo.itinerarySign = jsonObject.optInt("itinerarySign");
            jsonObject.optInt("domain", 1);
            orderInfo.orderType = jsonObject.optInt("orderType", 0);
            orderInfo.securityUrl = jsonObject.optString("securityUrl");
            orderInfo.standardSource = jsonObject.optString("standardSource");
            orderInfo.scenesType = jsonObject.optInt("scenesType", -1);
            return orderInfo;
        } catch (Exception e) {
            return null;
        }
    }
}
