/*
 * Builds a string from separator pieces selected by bit flags in a JSON request, optionally
 * encrypts it, and returns it to JavaScript. execute reads params, delimiting and encypt, then
 * appends each selected piece in fixed flag order 1, 2, 4, 8, 16, 32, 64, each followed by
 * delimiting. It then removes the trailing delimiter and replies through the request's callback
 * with the value and the action name.
 */
package unnamed;

import android.text.TextUtils;

import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class JsJoinHandler extends BaseJsAction {

	/**
	 * 向JS返回消息
	 */
	public final void replyToJs(JsActionRequest param, String value)
			throws JSONException {
		JSONObject result = new JSONObject();
		result.put("value", value);
		result.put("_action", param.action);
		JavaScriptMethods methods = getJsMethods();
		// When no JavaScript bridge is available, the reply is dropped without error.
		if (methods != null) {
			methods.callJs(param.callback, result.toString());
		}
	}

	@Override
	public void execute(JSONObject jsonObject, JsActionRequest param)
			throws JSONException {
		if (null == jsonObject || null == param) {
			return;
		}
		// A missing params key yields 0, so no flag matches and the reply is an empty string.
		int params = jsonObject.optInt("params");
		String delimiting = jsonObject.optString("delimiting");
		boolean isNeedEncrypt = jsonObject.optBoolean("encypt");
		StringBuilder builder = new StringBuilder();
		if (hasFlag(params, 1)) {
			builder.append(SeparatorStrings.getSpace());
			builder.append(delimiting);
		}
		if (hasFlag(params, 2)) {
			builder.append(SeparatorStrings.getComma());
			builder.append(delimiting);
		}
		if (hasFlag(params, 4)) {
			builder.append(SeparatorStrings.getSemicolon());
			builder.append(delimiting);
		}
		if (hasFlag(params, 8)) {
			builder.append(SeparatorStrings.getColon());
			builder.append(delimiting);
		}
		if (hasFlag(params, 16)) {
			builder.append(SeparatorStrings.getPipe());
			builder.append(delimiting);
		}
		if (hasFlag(params, 32)) {
			builder.append(SeparatorStrings.getTab());
			builder.append(delimiting);
		}
		// Flag 64 adds an empty piece, so only the delimiter is appended; with params 64 and
		// delimiting "," the builder is "," and trims to "".
		if (hasFlag(params, 64)) {
			builder.append("");
			builder.append(delimiting);
		}
		if (TextUtils.isEmpty(builder)) {
			replyToJs(param, "");
			return;
		}
		// 删除末尾的一个分隔符
		if (!TextUtils.isEmpty(delimiting)) {
			// Every piece ends with delimiting, so its last occurrence is the final one; for
			// params 5 this leaves space, delimiting, semicolon.
			builder.delete(builder.lastIndexOf(delimiting), builder.length());
		}
		String value = builder.toString();
		// 是否需要加密
		if (isNeedEncrypt) {
			value = StringEncryptor.encrypt(value);
		}
		replyToJs(param, value);
	}

	/**
	 * 判断参数值是否包含某个flag值
	 */
	public final boolean hasFlag(int value, int flag) {
		// True only when every bit of flag is set in value: for value 5, flag 4 gives ~5 & 4 = 0
		// (true), and flag 2 gives 2 (false).
		return (~value & flag) == 0;
	}
}
