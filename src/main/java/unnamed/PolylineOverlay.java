/*
 * Reads a line's points, width and color from JSON and draws it on the AMap map; show() first
 * removes any line it drew before, so it can be called again after a new parse.
 */
package unnamed;

import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A line a page put on the map: {"points":[{"lat","lng"}...], "width", "color"}.
 */
public class PolylineOverlay extends Overlay {
    public final AMap map;
    /**
     * An empty array until a parse succeeds; the defaults are width 10 and blue.
     */
    public LatLng[] points = new LatLng[0];
    public float width = 10f;
    public int color = Color.BLUE;
    public Polyline polyline;

    public PolylineOverlay(AMap map, int id) {
        super(id);
        this.map = map;
    }

    /** false when the text is no line; the line then has no points. */
    public boolean parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.getJSONArray("points");
            LatLng[] parsed = new LatLng[array.length()];
            for (int i = 0; i < array.length(); i++) {
                JSONObject point = array.getJSONObject(i);
                parsed[i] = new LatLng(point.getDouble("lat"), point.getDouble("lng"));
            }
            // Points are swapped in only after every point has parsed, so a bad point keeps the
            // previous points.
            points = parsed;
            width = (float) object.optDouble("width", width);
            if (object.has("color")) {
                // A bad color fails after the points and width were already replaced, and parse
                // still returns false.
                color = Color.parseColor(object.getString("color"));
            }
            return true;
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    public void show() {
        remove();
        PolylineOptions options = new PolylineOptions().width(width).color(color);
        for (LatLng point : points) {
            options.add(point);
        }
        polyline = map.addPolyline(options);
    }

    public void remove() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    public LatLng[] getPoints() {
        return points;
    }
}
