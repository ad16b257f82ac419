/*
 * Handles a JavaScript request to read one string preference. It opens the named key-value
 * namespace, reads the key with an empty-string default, and passes the value with the action name
 * to the request's callback.
 */
package unnamed;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class JsGetPreferenceAction extends BaseJsAction {
    @Override
    public void execute(final JSONObject params, final JsActionRequest request) throws JSONException {
        final JavaScriptMethods javaScriptMethods = getJsMethods();
        // With no bridge or an inactive context, the method returns without calling back.
        if (javaScriptMethods == null) {
            return;
        }
        final JsActionContext jsActionContext = javaScriptMethods.getJsActionContext();
        if (jsActionContext == null || !jsActionContext.isActive()) {
            return;
        }

        String key = params.optString("key");
        String namespace = params.optString("namespace");

        // optString gives an empty string for absent fields, so a missing key or namespace also
        // ends silently.
        if (TextUtils.isEmpty(namespace) || TextUtils.isEmpty(key)) {
            return;
        }

        SharedPreferences preference = ServiceLocator.getService(KeyValueStore2.class).get(namespace);

        JSONObject retValue = new JSONObject();
        retValue.put("_action", request.action);
        retValue.put("value", preference.getString(key, ""));

        javaScriptMethods.callJs(request.callback, retValue.toString());
    }
}
