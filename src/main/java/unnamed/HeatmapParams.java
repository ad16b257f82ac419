/*
 * Parses a JSON heat map description into public fields, filling absent keys with defaults: id,
 * offsetX and offsetY 0, radius 12, transparency 0.6, point weight 1.0, and empty arrays for
 * colours and start points. A point that is no object or lacks lat or lng, a colour entry that
 * cannot be read as a string, or an unknown colour name makes parse return null rather than a
 * partly filled object. The caller gets a new object on each call.
 */
package unnamed;

import android.graphics.Color;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.WeightedLatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A tile heat map as a page sends it: its id, weighted points, radius, transparency, gradient
 * (colours with their start points) and offsets.
 */
public class HeatmapParams {
    public int id;
    public List<WeightedLatLng> points = new ArrayList<>();
    public int radius;
    public double transparency;
    public int[] colors = new int[0];
    public float[] startPoints = new float[0];
    public double offsetX;
    public double offsetY;

    /** null when the text is no JSON object or holds a colour Android can't read. */
    public static HeatmapParams parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            HeatmapParams params = new HeatmapParams();
            params.id = object.optInt("id", 0);
            params.radius = object.optInt("radius", 12);
            params.transparency = object.optDouble("transparency", 0.6);
            params.offsetX = object.optDouble("offsetX", 0);
            params.offsetY = object.optDouble("offsetY", 0);
            JSONArray points = object.optJSONArray("points");
            if (points != null) {
                for (int i = 0; i < points.length(); i++) {
                    // getJSONObject and getDouble throw on a non-object point or a missing lat or
                    // lng, so one bad point fails the whole parse.
                    JSONObject point = points.getJSONObject(i);
                    params.points.add(new WeightedLatLng(new LatLng(point.getDouble("lat"), point.getDouble("lng")),
                            point.optDouble("weight", 1.0)));
                }
            }
            JSONArray colors = object.optJSONArray("colors");
            if (colors != null) {
                params.colors = new int[colors.length()];
                for (int i = 0; i < colors.length(); i++) {
                    // Color.parseColor throws IllegalArgumentException for a colour it cannot
                    // read, caught below; for example, "#FF0000" gives opaque red.
                    params.colors[i] = Color.parseColor(colors.getString(i));
                }
            }
            JSONArray starts = object.optJSONArray("startPoints");
            if (starts != null) {
                params.startPoints = new float[starts.length()];
                for (int i = 0; i < starts.length(); i++) {
                    // Each start point is narrowed from double to float.
                    params.startPoints[i] = (float) starts.getDouble(i);
                }
            }
            return params;
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }
}
