/*
 * Starts a WeChat payment for a JavaScript request. It reads the order string from the parameters,
 * hands it to the pay service found through ServiceLocator, and attaches a PayCallback. On the
 * result, the callback sends the code, message and return key to the page's JavaScript callback
 * through TaskDispatcher. It also reports any nonzero code to the analytics logger.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

// 微信支付
public class WechatPayHandler extends BaseJsAction {

    @Override
    public void execute(JSONObject paramE, JsActionRequest action) {
        // Null parameters start no payment, and no JavaScript callback is ever made.
        if (paramE != null) {
            String orderStr = paramE.optString("orderStr");
            PayServiceEntry payServiceEntry = (PayServiceEntry) ServiceLocator.getService(PayServiceEntry.class);
            payServiceEntry.wxPay(orderStr, new PayCallback(getJsMethods(), action));
        }
    }

    public static class PayCallback implements Callback2 {
        public final JavaScriptMethods jsMethods;
        public final JsActionRequest action;

        public PayCallback(JavaScriptMethods jsMethods, JsActionRequest action) {
            this.jsMethods = jsMethods;
            this.action = action;
        }

        @Override
        public void onResult(int errCode, String errStr, String returnKey) {
            if (action != null) {
                final JSONObject json = new JSONObject();
                try {
                    json.put("_action", action.action);
                    json.put("errCode", errCode);
                    json.put("errStr", errStr);
                    json.put("returnKey", returnKey);
                } catch (JSONException e) {
                    ErrorLogger.logException(e);
                }
                if (jsMethods != null) {
                    // The callback is dispatched through TaskDispatcher rather than called on the
                    // thread that delivered the pay result.
                    TaskDispatcher.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            jsMethods.callJs(action.callback, json.toString());
                        }
                    });
                }
            }

            // Only code 0 counts as success. Any other code is logged as payError with source wx,
            // even when action is null.
            if (errCode != 0) {
                try {
                    JSONObject object = new JSONObject();
                    object.put("source", "wx");
                    object.put("code", errCode);
                    object.put("msg", errStr);
                    ((AnalyticsLogger) ServiceLocator.getService(AnalyticsLogger.class)).logObject("payError", object);
                } catch (JSONException e) {
                    ErrorLogger.logException(e);
                }
            }
        }
    }

}
