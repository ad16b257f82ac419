/*
 * Handles a JavaScript bridge action about Wi-Fi. While the page's action context is active, it
 * either opens the system Wi-Fi settings or replies to the page with whether Wi-Fi is enabled.
 * Nothing happens if the JS methods or the context are absent or inactive.
 */
package unnamed;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.valdevia.global.AMapAppGlobal;
import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiStateJsAction extends BaseJsAction {
    public WifiStateJsAction() {
    }

    @Override
    public void execute(JSONObject jsonParam, JsActionRequest actionRequest) {
        JavaScriptMethods javaScriptMethods = this.getJsMethods();
        if (javaScriptMethods != null) {
            JsActionContext context = javaScriptMethods.getJsActionContext();
            if (context != null && context.isActive()) {
                // actionType 2 opens the Wi-Fi settings and 1 reports Wi-Fi state. A
                // missing key (-1) or any other value gets no reply.
                int actionType = jsonParam.optInt("actionType", -1);
                if (actionType == 2) {
                    // The permission requester is looked up from the service locator on each call.
                    PermissionRequester requester = ServiceLocator.getService(PermissionRequester.class);
                    requester.openWifiSettings();
                } else if (actionType == 1) {
                    WifiManager wifiManager = (WifiManager)AMapAppGlobal.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    try {
                        // The reply echoes the request's action name under "_action" with the
                        // isWifiEnabled flag and goes to the request's callback. A JSONException
                        // is logged and no reply is sent.
                        JSONObject json = new JSONObject();
                        json.put("_action", actionRequest.action);
                        json.put("isWifiEnabled", wifiManager.isWifiEnabled());
                        javaScriptMethods.callJs(actionRequest.callback, json.toString());
                    } catch (JSONException e) {
                        ErrorLogger.logException(e);
                    }
                }

            }
        }
    }
}
