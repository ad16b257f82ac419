/*
 * Opens the URL from a script request in a browsable view activity and tells the script callback
 * whether the launch succeeded.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenUrlAction extends BaseJsAction {

	@Override
	public void execute(JSONObject params, JsActionRequest request) throws JSONException {
		JavaScriptMethods methods = getJsMethods();
		if (methods == null) {
			return;
		}

		JsActionContext context = methods.getJsActionContext();
		if (context == null || !context.isActive()) return;

		JSONObject json = new JSONObject();
		json.put("_action", request.action);

		try {
			String url = params.optString("url");
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			// Clearing the component and selector leaves the target to intent resolution by
			// action, data and browsable category.
			intent.setComponent(null);
			intent.setSelector(null);
			context.getContext().startActivity(intent);

			json.put("success", 1);
			methods.callJs(request.callback, json.toString());
		} catch (Exception e) {
			json.put("success", 0);
			methods.callJs(request.callback, json.toString());
		}
	}
}
