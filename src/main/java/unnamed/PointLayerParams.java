/*
 * Builds layer parameters from a page's JSON, reading each field with a default so that missing
 * keys never fail the parse.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A layer of markers as a page sends it: the LayerInfo fields, each entry of "ids" kept as its
 * JSON text, and whether the markers drop in animated.
 */
public class PointLayerParams extends LayerInfo {
    public boolean animate;

    /** null when the text is no JSON object. */
    public static PointLayerParams parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            PointLayerParams params = new PointLayerParams();
            params.title = object.optString("title", "");
            params.zoom = object.optInt("zoom", 0);
            // Missing keys fall back to title "", zoom 0 and animate false.
            params.animate = object.optBoolean("animate", false);
            JSONArray ids = object.optJSONArray("ids");
            // Without "ids", the list keeps LayerInfo's value; otherwise each entry becomes its
            // text, e.g. 7 becomes "7" and an object becomes its JSON.
            if (ids != null) {
                params.ids = new ArrayList<>();
                for (int i = 0; i < ids.length(); i++) {
                    params.ids.add(String.valueOf(ids.get(i)));
                }
            }
            return params;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
