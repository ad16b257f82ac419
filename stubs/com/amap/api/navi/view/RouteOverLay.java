package com.amap.api.navi.view;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;

/**
 * Stand-in for AMap navigation's route overlay (a renderer): addToMap puts the path's points on
 * the map as one line; the display switches are kept as set. It computes nothing.
 */
public class RouteOverLay {
    public final AMap map;
    public final Context context;
    public AMapNaviPath path;
    public RouteOverlayOptions options;
    public Polyline polyline;
    public boolean lightsVisible = true;
    public boolean startMarkerShown = true;
    public boolean endMarkerShown = true;
    public boolean routeStartShown = true;
    public boolean routeEndShown = true;
    public boolean arrowOnRoute = true;
    public int zIndex;
    public float transparency = 1f;
    public AMapNaviLocation lastLocation;

    public RouteOverLay(AMap map, AMapNaviPath path, Context context) {
        this.map = map;
        this.path = path;
        this.context = context;
    }

    public void setAMapNaviPath(AMapNaviPath path) {
        this.path = path;
    }

    public void setRouteOverlayOptions(RouteOverlayOptions options) {
        this.options = options;
    }

    public void setLightsVisible(boolean visible) {
        lightsVisible = visible;
    }

    public void showStartMarker(boolean show) {
        startMarkerShown = show;
    }

    public void showEndMarker(boolean show) {
        endMarkerShown = show;
    }

    public void showRouteStart(boolean show) {
        routeStartShown = show;
    }

    public void showRouteEnd(boolean show) {
        routeEndShown = show;
    }

    public void setArrowOnRoute(boolean arrow) {
        arrowOnRoute = arrow;
    }

    /**
     * The z-index is only stored and never passed to the drawn line, unlike AMap's overlay, which
     * draws its route at this level.
     */
    public void setZindex(int zIndex) {
        this.zIndex = zIndex;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
        if (polyline != null) {
            polyline.setTransparency(transparency);
        }
    }

    /** Puts the current path on the map, replacing the line drawn before. */
    public void addToMap() {
        removeFromMap();
        PolylineOptions lineOptions = new PolylineOptions();
        for (NaviLatLng point : path.getCoordList()) {
            lineOptions.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        polyline = map.addPolyline(lineOptions);
        polyline.setTransparency(transparency);
    }

    /**
     * Only the location is kept and the drawn line stays unchanged, unlike AMap's overlay, which
     * redraws the route as the car moves along it.
     */
    public void updatePolyline(AMapNaviLocation location) {
        lastLocation = location;
    }

    public void removeFromMap() {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    public void destroy() {
        removeFromMap();
    }
}
