/*
 * Parses a page's JSON definition and wraps its "grid_heatmap" object, when there is one, in a
 * scene of that same name. A parse failure, a JSONException or a NullPointerException, gives null
 * instead of throwing, so callers need only a null check.
 */
package unnamed;

import com.amap.sctx.driver.overlay.CustomOverlayScene;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Makes the navigation map's custom scene from a page's definition.
 */
public class SceneFactory {

    /** The "grid_heatmap" scene of the definition; null when there is none. */
    public static CustomOverlayScene create(String json) {
        try {
            JSONObject definition = new JSONObject(json);
            // optJSONObject gives null both when the key is absent and when its value is not a
            // JSON object, such as a plain string.
            JSONObject grid = definition.optJSONObject("grid_heatmap");
            if (grid == null) {
                return null;
            }
            return new CustomOverlayScene("grid_heatmap", grid);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
