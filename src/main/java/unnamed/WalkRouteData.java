/*
 * Parses a JSON string into a mutable route request: two required points, each with coordinates
 * and an optional icon and anchor, three optional strings and an optional four-sided camera
 * padding. A missing start or end, or a missing or non-numeric coordinate, throws JSONException.
 * Every optional field falls back to an empty string, a fixed anchor or zero.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A walk navigation request from a page: the car icon, order id, route type, start and end
 * points with their icons and anchors, and the camera padding.
 */
public class WalkRouteData {

    public static class Point {
        public double latitude;
        public double longitude;
        public String iconRes;
        public double anchorX;
        public double anchorY;

        /**
         * latitude and longitude are required. getDouble also takes numeric strings and throws for
         * anything else.
         */
        static Point parse(JSONObject object) throws JSONException {
            Point point = new Point();
            point.latitude = object.getDouble("latitude");
            point.longitude = object.getDouble("longitude");
            point.iconRes = object.optString("iconRes", "");
            // When an anchor key is absent or not a number, the defaults are 0.5 for x and 1.0 for
            // y.
            point.anchorX = object.optDouble("anchorX", 0.5);
            point.anchorY = object.optDouble("anchorY", 1.0);
            return point;
        }
    }

    public static class Padding {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    public String carIconRes;
    public String orderId;
    public String routeType;
    public Point start;
    public Point end;
    /**
     * Created with the object, so readers get zero padding on all sides when the JSON has none.
     */
    public Padding cameraPadding = new Padding();

    /** Start and end are required; the rest has defaults. */
    public static WalkRouteData parse(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        WalkRouteData data = new WalkRouteData();
        data.carIconRes = object.optString("carIconRes", "");
        data.orderId = object.optString("orderId", "");
        data.routeType = object.optString("routeType", "");
        data.start = Point.parse(object.getJSONObject("start"));
        data.end = Point.parse(object.getJSONObject("end"));
        // A missing or non-object cameraPadding leaves all four sides at 0, and a missing side
        // inside it is also 0.
        JSONObject padding = object.optJSONObject("cameraPadding");
        if (padding != null) {
            data.cameraPadding.left = padding.optInt("left", 0);
            data.cameraPadding.top = padding.optInt("top", 0);
            data.cameraPadding.right = padding.optInt("right", 0);
            data.cameraPadding.bottom = padding.optInt("bottom", 0);
        }
        return data;
    }
}
