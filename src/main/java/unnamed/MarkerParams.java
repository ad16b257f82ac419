/*
 * parse reads a page's marker JSON into public fields. Missing or unreadable keys fall back to
 * defaults: id 0, empty icon paths, coordinates (0, 0), anchor (0.5, 1.0) and zIndex 0. The whole
 * input text, unknown keys included, is kept as the snippet.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One map marker as a page sends it. The snippet is the marker's own JSON, so a tap on the marker
 * hands it back to the selection code.
 */
public class MarkerParams {
    public int id;
    public String iconPath;
    public String selectedIconPath;
    public String snippet;
    public double lat;
    public double lng;
    public float anchorX;
    public float anchorY;
    public float zIndex;

    /** null when the text is no JSON object. */
    public static MarkerParams parse(String json) {
        // A NullPointerException is caught as well as a JSONException, so a failure of either kind
        // also gives null.
        try {
            JSONObject object = new JSONObject(json);
            MarkerParams params = new MarkerParams();
            params.id = object.optInt("id", 0);
            params.iconPath = object.optString("iconPath", "");
            params.selectedIconPath = object.optString("selectedIconPath", "");
            params.lat = object.optDouble("lat", 0);
            params.lng = object.optDouble("lng", 0);
            // AMap anchors are fractions of the icon, so (0.5, 1.0) puts the bottom middle of the
            // icon on the coordinate.
            params.anchorX = (float) object.optDouble("anchorX", 0.5);
            params.anchorY = (float) object.optDouble("anchorY", 1.0);
            params.zIndex = (float) object.optDouble("zIndex", 0);
            // The snippet is the text as passed in, not a re-serialised object, so its key order
            // and spacing stay as they were.
            params.snippet = json;
            return params;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
