/*
 * Converts records with a file name, md5, URL and integer state to and from JSON objects that use
 * the keys fileName, md5, url and state. toJsonArray writes the non-null values of a map as a JSON
 * array string, and parseBreakInfoList reads such an array back into a map keyed by file name and
 * a parallel key list. The instance methods act only on their arguments, not on the receiver's
 * fields. JSON errors are logged, and whatever was filled in before the error is kept.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BreakInfo {
	public String fileName;
	public int state;
	public String md5;
	public String downloadUrl;

	public BreakInfo() {

	}

	/**
	 * Reads every value from the argument, not from this; downloadUrl is stored under the key url.
	 * org.json drops a key whose value is put as null, so null fields are left out. On an
	 * exception the object built so far is returned.
	 */
	public final JSONObject toJsonObject(BreakInfo breakInfo) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("fileName", breakInfo.fileName);
			jsonObject.put("md5", breakInfo.md5);
			jsonObject.put("url", breakInfo.downloadUrl);
			jsonObject.put("state", breakInfo.state);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return jsonObject;
	}

	/**
	 * Map keys are ignored and null values are skipped, so an empty map gives the string "[]".
	 */
	public String toJsonArray(Map<String, BreakInfo> breakInfos) {
		JSONArray jsonArray = new JSONArray();
		for (BreakInfo breakInfo : breakInfos.values()) {
			if (breakInfo == null) {
				continue;
			}
			JSONObject jsonObject = toJsonObject(breakInfo);
			jsonArray.put(jsonObject);
		}
		return jsonArray.toString();
	}

	/**
	 * Keys that are missing leave their field null, and state stays 0. When isParseInfoState is
	 * false, any stored state is replaced with 0. If the text is malformed or a value has the
	 * wrong type, the error is logged and the fields read before it are returned.
	 */
	public final BreakInfo parseBreakInfo(String breakInfoList,boolean isParseInfoState) {
		BreakInfo breakInfo = new BreakInfo();
		try {
			JSONObject jsonObject = new JSONObject(breakInfoList);
			if (jsonObject.has("fileName")) {
				breakInfo.fileName = jsonObject.getString("fileName");
			}
			if (jsonObject.has("md5")) {
				breakInfo.md5 = jsonObject.getString("md5");
			}
			if (jsonObject.has("url")) {
				breakInfo.downloadUrl = jsonObject.getString("url");
			}
			if (isParseInfoState) {
				if (jsonObject.has("state")) {
					breakInfo.state = jsonObject.getInt("state");
				}
			} else {
				breakInfo.state = 0;
			}
		} catch (JSONException je) {
			ErrorLogger.log(je);
		}
		return breakInfo;
	}

	/**
	 * An empty array returns without touching either collection. A duplicate file name keeps the
	 * last record in the map but is added to the key list twice. A failure partway through keeps
	 * the entries already added.
	 */
	public void parseBreakInfoList(String jsonList,Map<String, BreakInfo> breakMaps,List<String> breakInfoKeys) {
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray(jsonList);
			int length = jsonArray.length();
			if (length <= 0) {
				return;
			}
			for (int i = 0; i < length; i++) {
				BreakInfo breakInfo = parseBreakInfo(jsonArray.getString(i),true);
				breakMaps.put(breakInfo.fileName, breakInfo);
				breakInfoKeys.add(breakInfo.fileName);
			}
		} catch (JSONException je) {
			ErrorLogger.log(je);
		}
	}

	/**
	 * This works like one list entry, but the state is reset to 0. The key is appended even if it
	 * is already in the list.
	 */
	public void parseBreakInfoInto(String breakInfo,Map<String, BreakInfo> breakMaps,List<String> breakInfoKeys) {
		BreakInfo breakInfoTarget = parseBreakInfo(breakInfo,false);
		breakMaps.put(breakInfoTarget.fileName,breakInfoTarget);
		breakInfoKeys.add(breakInfoTarget.fileName);
	}

	@Override
	@NonNull
	public String toString() {
		return "BreakInfo \n" +
				" fileName: " + this.fileName + "\n" +
				" downLoadUrl: " + this.downloadUrl + "\n" +
				" downLoadState: " + this.state + "\n" +
				" md5: " + this.md5;
	}

	/**
	 * Only fileName, md5 and url are parsed, so state keeps its default of 0.
	 */
	public BreakInfo(String breakInfos) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(breakInfos);
			if (jsonObject.has("fileName")) {
				fileName = jsonObject.getString("fileName");
			}
			if (jsonObject.has("md5")) {
				md5 = jsonObject.getString("md5");
			}
			if (jsonObject.has("url")) {
				downloadUrl = jsonObject.getString("url");
			}
		} catch (JSONException je) {
			ErrorLogger.log(je);
		}
	}
}
