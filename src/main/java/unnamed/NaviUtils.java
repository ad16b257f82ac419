/*
 * Static navigation helpers. One flattens guidance data into a JSON object for pages. The other
 * computes the initial great-circle bearing between two points with the spherical formula.
 */
package unnamed;

import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Navigation helpers: guidance info as JSON for pages, bearings between points.
 */
public class NaviUtils {

    public static JSONObject buildNaviInfoJson(NaviInfo info) {
        JSONObject json = new JSONObject();
        try {
            json.put("iconType", info.getIconType());
            json.put("pathRetainDistance", info.getPathRetainDistance());
            json.put("pathRetainTime", info.getPathRetainTime());
            json.put("curStepRetainDistance", info.getCurStepRetainDistance());
            json.put("currentRoadName", info.getCurrentRoadName());
            json.put("nextRoadName", info.getNextRoadName());
        } catch (JSONException e) {
            Logger6.logException(e);
        }
        return json;
    }

    /** Initial bearing from one point to the other, in degrees clockwise from north, 0 to 360. */
    public static float calculateBearing(NaviLatLng from, NaviLatLng to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatitude());
        double dLng = Math.toRadians(to.getLongitude() - from.getLongitude());
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        // atan2 yields -180 to 180. Adding 360 and taking the remainder maps that into 0 up to but
        // not including 360, so -90 becomes 270 and 90 stays 90.
        double bearing = Math.toDegrees(Math.atan2(y, x));
        return (float) ((bearing + 360) % 360);
    }
}
