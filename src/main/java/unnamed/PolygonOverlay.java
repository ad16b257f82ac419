/*
 * Parses a polygon's outline and a list of styles from JSON, draws the polygon on the AMap map in
 * the chosen style, and later restyles or removes it. styleIndex picks the style for both show()
 * and setStyle. parse must run before show. The images cache is only held here.
 */
package unnamed;

import android.graphics.Color;
import android.util.LruCache;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A polygon a page put on the map: {"points":[{"lat","lng"}...], "styles":[{"fillColor",
 * "strokeColor","strokeWidth"}...]}; setStyle picks one of the styles.
 */
public class PolygonOverlay extends Overlay {
    public final AMap map;
    public final LruCache<Integer, ImageOverlay> images;
    public final List<LatLng> points = new ArrayList<>();
    /**
     * Each entry is {fill color, stroke color, stroke width}, with the colors as ARGB ints.
     */
    public final List<int[]> styles = new ArrayList<>();
    public int styleIndex;
    public Polygon polygon;

    public PolygonOverlay(AMap map, int id, LruCache<Integer, ImageOverlay> images) {
        super(id);
        this.map = map;
        this.images = images;
    }

    /** false when the text is no polygon of at least three points. */
    public boolean parse(String json) {
        try {
            JSONObject object = new JSONObject(json);
            JSONArray array = object.getJSONArray("points");
            // One bad point aborts the parse, but the points added before it stay in the list.
            for (int i = 0; i < array.length(); i++) {
                JSONObject point = array.getJSONObject(i);
                points.add(new LatLng(point.getDouble("lat"), point.getDouble("lng")));
            }
            JSONArray styleArray = object.optJSONArray("styles");
            if (styleArray != null) {
                for (int i = 0; i < styleArray.length(); i++) {
                    JSONObject style = styleArray.getJSONObject(i);
                    // Missing colors default to fully transparent and the width to 0; a color
                    // string that Color.parseColor rejects throws IllegalArgumentException, which
                    // the catch below handles.
                    styles.add(new int[]{
                            Color.parseColor(style.optString("fillColor", "#00000000")),
                            Color.parseColor(style.optString("strokeColor", "#00000000")),
                            style.optInt("strokeWidth", 0)});
                }
            }
            // Fewer than three points enclose no area; e.g. two points return false even though
            // they were kept.
            return points.size() >= 3;
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            ErrorLogger.log(e);
            return false;
        }
    }

    public void show() {
        PolygonOptions options = new PolygonOptions().addAll(points);
        // With no style at this index, the polygon is drawn with AMap's own defaults.
        if (styleIndex < styles.size()) {
            int[] style = styles.get(styleIndex);
            options.fillColor(style[0]).strokeColor(style[1]).strokeWidth(style[2]);
        }
        polygon = map.addPolygon(options);
    }

    /** An index with no style leaves the polygon as it is. */
    public void setStyle(int index) {
        if (index < 0 || index >= styles.size()) {
            return;
        }
        styleIndex = index;
        // Only the colors change on a polygon already drawn; the new style's width applies at the
        // next show().
        if (polygon != null) {
            int[] style = styles.get(index);
            polygon.setFillColor(style[0]);
            polygon.setStrokeColor(style[1]);
        }
    }

    public void remove() {
        if (polygon != null) {
            polygon.remove();
            polygon = null;
        }
    }

    /** The mean of the outline points, as {lat, lng}. */
    public double[] getCenter() {
        double lat = 0;
        double lng = 0;
        for (LatLng point : points) {
            lat += point.latitude;
            lng += point.longitude;
        }
        // Math.max avoids dividing by zero, so no points give {0, 0}; e.g. (0,0), (0,2) and (2,0)
        // give about {0.667, 0.667}.
        int n = Math.max(points.size(), 1);
        return new double[]{lat / n, lng / n};
    }

    /** A polygon holds no other overlays. */
    public Overlay findChildOverlay(int id) {
        return null;
    }
}
