/*
 * Answers a script's view-rectangle request by calling its callback with JSON that echoes the
 * action and gives the screen's top inset as top and zero for left, right and bottom.
 */
package unnamed;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class GetViewRectAction extends BaseJsAction {

	@Override
	public void execute(JSONObject params, JsActionRequest request) throws JSONException {
		if (request == null) {
			return;
		}
		JavaScriptMethods methods = getJsMethods();
		if (methods == null) {
			return;
		}

		JsActionContext context = methods.getJsActionContext();
		// Without an active context the request ends silently and no callback is made.
		if (context == null || !context.isActive()) return;

		JSONObject json = new JSONObject();
		json.put("_action", request.action);
		json.put("left", 0);
		json.put("top", ScreenUtils.getTopInset(AppContexts.getContext()));
		json.put("right",0);
		json.put("bottom", 0);

        methods.callJs(request.callback, json.toString());
    }
}
