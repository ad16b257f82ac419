/*
 * Keeps the overlays of one AMap view in maps keyed by id: point items, point groups, polygons,
 * polylines, image overlays, one heatmap layer and one custom overlay scene. It also moves the
 * camera. Callers build overlays from JSON through the add methods, which take the next value of a
 * counter shared by points, groups, polygons and lines and return it as the handle for later
 * update and remove calls; images use their own counter. Lines also record their points in
 * itemBounds, which fitBoundsToItems combines with the stored padding to frame the camera.
 * clearAll empties everything except the heatmap and the scene.
 */
package unnamed;

import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;
import android.util.LruCache;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.Gradient;
import com.amap.api.maps.model.HeatMapItem;
import com.amap.api.maps.model.HeatMapLayer;
import com.amap.api.maps.model.HeatMapLayerOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.WeightedLatLng;
import com.amap.sctx.driver.overlay.CustomOverlayScene;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.valdevia.ajx3.modules.sdk.PointItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverlayManager {

    /**
     * Holds at most one scene registered with the navi service; addOverlayScene replaces it, and
     * removeOverlayScene unregisters it and sets it to null.
     */
    public CustomOverlayScene overlayScene;
    /**
     * The current heatmap layer: setHeatMapData replaces it, queryHeatCount reads it and
     * removeHeatMap sets it to null.
     */
    public HeatMapLayer heatMapLayer;
    /**
     * Image overlays by image id, handed to each polygon and point so they can look images up.
     * LruCache counts each entry as 1 by default, so once more than 100 images are held the least
     * recently used entry leaves the cache.
     */
    public LruCache<Integer, ImageOverlay> imageCache = new LruCache<>(100);
    /**
     * Kept apart from idCounter, so an image id can equal a point or polygon id; ids start at 1
     * because the counter is bumped before use.
     */
    public final AtomicInteger imageIdCounter = new AtomicInteger(0);
    /**
     * Value ranges by index, created by setRangeMin or setRangeMax. It is a plain HashMap, unlike
     * the overlay maps below, and getRanges hands out this live map.
     */
    public Map<Integer, ValueRange> ranges = new HashMap<>();
    // Cache for all overlays
    public final Map<Integer, PointGroup> groups = new ConcurrentHashMap<>();
    /**
     * A point stays here after it joins a group; removeGroup, removePointFromAllGroups and
     * clearAll are what drop it.
     */
    public final Map<Integer, PointItem> points = new ConcurrentHashMap<>();
    public final Map<Integer, PolygonOverlay> polygons = new ConcurrentHashMap<>();
    public final Map<Integer, PolylineOverlay> polylines = new ConcurrentHashMap<>();

    // Track camera movement
    public volatile boolean cameraMoving = false;

    // Counter for generating unique IDs
    public AtomicInteger idCounter = new AtomicInteger(0);

    // Track map padding
    public volatile int marginLeft = 0;
    public volatile int marginRight = 0;
    public volatile int marginTop = 0;
    public volatile int marginBottom = 0;
    // Track item bounds for automatic map fitting
    public Map<Integer, LatLng[]> itemBounds = new ConcurrentHashMap<>();

    /**
     * Check if camera is moving
     */
    public boolean isCameraMoving() {
        return cameraMoving;
    }

    /**
     * Set camera moving state
     */
    public void setCameraMoving(boolean moving) {
        // Besides the camera helpers below, only this setter writes the flag; setting it to false
        // lets a pending moveCameraAndWait loop end early.
        cameraMoving = moving;
    }

    public Map<Integer, ValueRange> getRanges() {
        return ranges;
    }

    /**
     * Set map padding in pixels
     *
     * @param jsonMargin JSON string with margin parameters:
     *                   {"marginLeft": number, "marginRight": number, "marginTop": number, "marginBottom": number}
     */
    public void setMapPadding(AMap aMap, String jsonMargin) {
        // A null string resets all four margins to zero. A string that fails to parse leaves the
        // old margins as they were. In both cases the camera is refit.
        if (jsonMargin != null) {
            try {
                JSONObject json = new JSONObject(jsonMargin);
                // optInt gives 0 for a missing key, so an absent margin becomes zero padding
                // rather than keeping its old value; the results are pixels.
                marginLeft = DimensionUtils.standardUnitToPixel(json.optInt("marginLeft"));
                marginTop = DimensionUtils.standardUnitToPixel(json.optInt("marginTop"));
                marginRight = DimensionUtils.standardUnitToPixel(json.optInt("marginRight"));
                marginBottom = DimensionUtils.standardUnitToPixel(json.optInt("marginBottom"));

            } catch (JSONException e) {
                ErrorLogger.log(e);
            }
        } else {
            // Clear padding if no JSON string is given
            marginLeft = 0;
            marginRight = 0;
            marginTop = 0;
            marginBottom = 0;
        }

        fitBoundsToItems(aMap);
    }

    // Automatically fit all items on the map
    public void fitBoundsToItems(AMap aMap) {
        // With nothing recorded there is no box to build, so the camera stays put. In this class
        // only addLine fills itemBounds, so only polylines take part.
        if (itemBounds.isEmpty()) {
            return;
        }
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        // Every stored point of every line is included, so the bounds are the smallest box holding
        // them all.
        for (LatLng[] corners : itemBounds.values()) {
            for (LatLng corner : corners) {
                boundsBuilder.include(corner);
            }
        }

        LatLngBounds bounds = boundsBuilder.build();

        // The padding goes in left, right, top, bottom order, which keeps the lines clear of
        // screen edges the caller has covered.
        aMap.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds,
                marginLeft,
                marginRight,
                marginTop,
                marginBottom));
    }

    public int addImageOverlay(IAjxContext ajxContext, String backgroundColor, double scale, String snapshotViewId, String jsonOptions) {
        // The counter is bumped first, so the first image id is 1, and the value read afterwards
        // is this image's id.
        imageIdCounter.incrementAndGet();
        // The boolean is true only when scale is exactly 1.0.
        ImageOverlay imageOverlay = new ImageOverlay(backgroundColor, scale == 1.0, imageIdCounter.get());
        // Only an overlay whose options parse is cached. The id is still returned when parsing
        // fails, and nothing can then be found under it.
        if (imageOverlay.parse(jsonOptions)) {
            imageCache.put(imageIdCounter.get(), imageOverlay);
        }

        // Setup image source if snapshot is provided
        if (!TextUtils.isEmpty(snapshotViewId) && !snapshotViewId.contains("png")) {
            imageOverlay.setSnapshot(ajxContext, ajxContext.getJsContext().snapShotFromNodeID(snapshotViewId));
        }
        return imageIdCounter.get();
    }

    /**
     * Remove an image overlay
     *
     * @param imageId ID returned by addImageOverlay
     */
    public void removeImage(int imageId) {
        // An unknown or already evicted id finds nothing, so the call does nothing.
        ImageOverlay imageOverlay = imageCache.get(imageId);
        if (imageOverlay != null) {
            imageOverlay.remove();
            imageCache.remove(imageId);
        }
    }

    public void setRangeMin(int index, double value) {
        // ranges starts as an empty map, so it can be null only if it was set to null from
        // outside; it is rebuilt here in that case.
        if (ranges == null) {
            ranges = new HashMap<>();
        }
        ValueRange range = ranges.get(index);
        if (range == null) {
            // A range created from a minimum alone is open above with Double.MAX_VALUE. For
            // example, setRangeMin(3, 10) then setRangeMax(3, 20) leaves index 3 at min 10, max
            // 20.
            range = new ValueRange(value, Double.MAX_VALUE);
            ranges.put(index, range);
        } else {
            range.min = value;
        }
    }

    public void setRangeMax(int index, double value) {
        if (ranges == null) {
            ranges = new HashMap<>();
        }
        ValueRange range = ranges.get(index);
        if (range == null) {
            // A range created from a maximum alone gets -Double.MAX_VALUE as its lower bound.
            range = new ValueRange(-Double.MAX_VALUE, value);
            ranges.put(index, range);
        } else {
            range.max = value;
        }
    }

    // Set point value
    public void setPointValue(int id, double value) {
        // Unknown ids are ignored here and in the other point setters below.
        PointItem point = points.get(id);
        if (point != null) {
            point.setValue(value);
        }
    }

    // Get point value, or -1 if the point does not exist
    public double getPointValue(int id) {
        PointItem point = points.get(id);
        if (point != null) {
            return point.getValue();
        }
        return -1.0;
    }

    public void updatePointSize(int id, double width, double height, int unit, int uiScale) {
        PointItem point = points.get(id);
        if (point == null) {
            return;
        }
        point.setSize(width, height, unit, uiScale);
    }

    public void updatePointRect(int id, double width, double height, double notShowWidth, double notShowHeight, int unit) {
        PointItem point = points.get(id);
        if (point == null) {
            return;
        }
        point.setRect(width, height, notShowWidth, notShowHeight, unit);
    }

    /**
     * Create polygon from JSON definition
     */
    public int addPolygon(AMap aMap, String jsonData) {
        // The id is taken before parsing and returned even when parsing fails. In that case
        // nothing is shown or stored, and later calls with that id find no polygon.
        idCounter.incrementAndGet();
        // The polygon gets the shared image cache, so it can use images added through
        // addImageOverlay.
        PolygonOverlay polygon = new PolygonOverlay(aMap, idCounter.get(), imageCache);
        if (polygon.parse(jsonData)) {
            polygon.show();
            polygons.put(idCounter.get(), polygon);
        }

        return idCounter.get();
    }

    // Set polygon index
    public void setPolygonStyle(int polygonId, int index) {
        PolygonOverlay polygon = polygons.get(polygonId);

        if (polygon != null) {
            polygon.setStyle(index);
        }
    }

    // Remove polygon
    public void removePolygon(int polygonId) {
        PolygonOverlay polygon = polygons.get(polygonId);

        if (polygon != null) {
            // The polygon is taken off the map before it leaves the registry; an unknown id does
            // nothing.
            polygon.remove();
            polygons.remove(polygonId);
        }
    }

    /**
     * Create line from JSON definition
     */
    public int addLine(AMap aMap, String jsonData) {
        idCounter.incrementAndGet();
        PolylineOverlay polyline = new PolylineOverlay(aMap, idCounter.get());
        // Unlike addPolygon, the line is shown and stored whatever parse returns, and its points
        // are recorded for camera fitting.
        polyline.parse(jsonData);
        polyline.show();
        polylines.put(idCounter.get(), polyline);
        // The array from getPoints is stored as it is and read later by fitBoundsToItems.
        itemBounds.put(idCounter.get(), polyline.getPoints());

        return idCounter.get();
    }

    /**
     * Remove line by ID
     */
    public void removeLine(AMap aMap, int lineId) {
        PolylineOverlay polyline = polylines.get(lineId);

        if (polyline != null) {
            polyline.remove();
            polylines.remove(lineId);
        }

        // The bounds entry is checked on its own, and the camera is refit only when an entry was
        // removed, so the framing follows the remaining lines.
        if (itemBounds.get(lineId) != null) {
            itemBounds.remove(lineId);
            fitBoundsToItems(aMap);
        }
    }

    /**
     * Remove all lines
     */
    public void clearLines() {
        // Removing entries while walking keySet is allowed on a ConcurrentHashMap, whose iterator
        // is weakly consistent and does not throw.
        if (!polylines.isEmpty()) {
            for (int lineId : polylines.keySet()) {
                PolylineOverlay polyline = polylines.get(lineId);

                if (polyline != null) {
                    polyline.remove();
                    polylines.remove(lineId);
                }
            }
        }
        // The bounds are cleared, but the camera is not refit here.
        itemBounds.clear();
    }

    /**
     * Get point coordinates
     */
    public Object[] getPointCoordinates(int pointId) {
        PointItem point = points.get(pointId);
        if (point != null) {
            // The first two elements of getPosition are returned boxed; an unknown id gives null
            // rather than an empty array.
            double[] coords = point.getPosition();
            return new Object[]{coords[0], coords[1]};
        }
        return null;
    }

    /**
     * Get polygon center
     */
    public Object[] getPolygonCenter(int polygonId) {
        PolygonOverlay polygon = polygons.get(polygonId);
        if (polygon != null) {
            // The first two elements of getCenter are returned boxed, and an unknown id gives
            // null, as for points.
            double[] center = polygon.getCenter();
            return new Object[]{center[0], center[1]};
        }
        return null;
    }

    // Set point offset
    public void setPointOffset(int pointId, double offsetX, double offsetY) {
        PointItem point = points.get(pointId);
        if (point != null) {
            point.setOffset(offsetX, offsetY);
        }
    }

    public void onMapTap(LatLng location) {
        // Every group receives the tap location, in no fixed order.
        for (PointGroup group : groups.values()) {
            group.onMapClick(location);
        }
    }

    // Find overlay by layer ID
    public Overlay findOverlay(int layerId) {
        // Check groups first
        PointGroup group = groups.get(layerId);
        // The search order is group ids, children of groups, polygon ids, children of polygons,
        // then line ids. Points are found only through their groups, and null comes back when
        // nothing matches.
        if (group != null) {
            return group;
        }

        // Check if layer is in a group
        for (PointGroup g : groups.values()) {
            Overlay layer = g.findChild(layerId);
            if (layer != null) {
                return layer;
            }
        }

        // Check polygons
        PolygonOverlay polygon = polygons.get(layerId);
        if (polygon != null) {
            return polygon;
        }

        // Check if layer is in a polygon
        for (PolygonOverlay p : polygons.values()) {
            Overlay layer = p.findChildOverlay(layerId);
            if (layer != null) {
                return layer;
            }
        }

        // Check polylines
        return polylines.get(layerId);
    }

    public int addGroup(AMap aMap, String jsonData) {
        // Groups share idCounter with points, polygons and lines, so the ids handed out between
        // resets are distinct across those four maps.
        idCounter.incrementAndGet();
        PointGroup group = new PointGroup(aMap, idCounter.get());
        // The group is stored whatever parseGroup does with the JSON.
        group.parseGroup(jsonData);
        groups.put(idCounter.get(), group);
        return idCounter.get();
    }

    public void setGroupLevel(int groupId, int level) {
        PointGroup group = groups.get(groupId);
        if (group == null) {
            return;
        }
        group.setLevel(level);
    }

    public void setGroupText(int groupId, int resolution, String textStyle) {
        PointGroup group = groups.get(groupId);
        if (group == null) {
            return;
        }
        group.setText(resolution, textStyle);
    }

    public void setGroupMargins(int groupId, int level, String margins) {
        PointGroup group = groups.get(groupId);
        if (group == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(margins);
            // The three keys are read as they stand, each defaulting to -1 when absent, and passed
            // in this order to setLevelOptions.
            int minDistance = json.optInt("phih", -1);
            int maxDistance = json.optInt("phnh", -1);
            int maxPoint = json.optInt("phbh", -1);

            group.setLevelOptions(level, minDistance, maxDistance, maxPoint);
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
    }

    public void setGroupVisible(int groupId, int level, int visibility) {
        PointGroup group = groups.get(groupId);
        if (group != null) {
            // A visibility of 0 means shown; any other value hides the level.
            group.setVisible(level, visibility == 0);
        }
    }

    public int getGroupCount(int groupId) {
        PointGroup group = groups.get(groupId);
        if (group == null) {
            // -1 marks an unknown group.
            return -1;
        }
        return group.getCount();
    }

    // Remove group
    public void removeGroup(int groupId) {
        PointGroup group = groups.get(groupId);
        if (group == null) {
            return;
        }

        // The group leaves the map before its ids are read and it is destroyed, so lookups no
        // longer find it while this runs.
        groups.remove(groupId);
        List<Integer> points = group.getPointIds();
        group.destroy();
        // Its points are dropped from the points map too, so their ids stop resolving for the
        // point setters.
        for (int pointId : points) {
            this.points.remove(pointId);
        }
    }

    // Create a point
    public int addPoint(AMap aMap, String jsonData) {
        idCounter.incrementAndGet();
        // Points get the shared image cache as well.
        PointItem point = new PointItem(aMap, idCounter.get(), imageCache);
        // On a failed load the point is not stored and -1 is returned, although the counter has
        // still moved on.
        if (point.load(jsonData)) {
            points.put(idCounter.get(), point);

            return idCounter.get();
        }
        return -1;
    }

    public void addPointToGroup(int groupId, int pointId) {
        PointGroup group = groups.get(groupId);
        if (group == null) {
            return;
        }
        PointItem point = points.get(pointId);
        if (point == null) {
            return;
        }
        // The point also stays in the points map, so setters by id keep reaching it.
        group.addPoint(point);
    }

    public void addPointsToGroup(int groupId, int[] pointIds) {
        PointGroup group = groups.get(groupId);
        if (group == null) {
            return;
        }
        for (int pointId : pointIds) {
            PointItem point = points.get(pointId);
            // Unknown point ids are skipped, so the rest of the batch is still added.
            if (point == null) {
                continue;
            }
            group.addPoint(point);
        }
    }

    public void removePointFromAllGroups(int pointId) {
        for (PointGroup group : groups.values()) {
            // The loop stops at the first group that reports a removal, so a point held by several
            // groups leaves only that one.
            if (group.tryRemovePoint(pointId)) {
                break;
            }
        }
        // The point is dropped from the registry even when no group held it.
        points.remove(pointId);
    }

    public void removePointFromGroup(int groupId, int pointId) {
        PointGroup group = groups.get(groupId);
        if (group == null) {
            return;
        }
        // Only the group link goes; the point stays in the points map and can be added again.
        group.removePoint(pointId);
    }

    public void removePointsFromGroup(int groupId, int[] ids) {
        PointGroup group = groups.get(groupId);
        if (group == null) {
            return;
        }
        for (int pointId : ids) {
            group.removePoint(pointId);
        }
    }


    // Clear all overlays
    public synchronized void clearAll() {
        // Both counters restart at 0, so ids from before the clear can be handed out again.
        imageCache.evictAll();
        imageIdCounter.set(0);
        ranges.clear();
        // Rendered overlays must be removed before the maps are emptied, because clearAllOverlays
        // walks these maps to find them. The heatmap layer and the overlay scene are not touched.
        clearAllOverlays();
        groups.clear();
        points.clear();
        polygons.clear();
        polylines.clear();
        idCounter.set(0);
        itemBounds.clear();
    }

    /**
     * Helper method: Clear rendered overlays
     */
    public final void clearAllOverlays() {
        // Remove all groups
        for (PointGroup group : groups.values()) {
            group.destroy();
        }

        // Remove all polygons
        for (PolygonOverlay polygon : polygons.values()) {
            polygon.remove();
        }

        // Remove all polylines
        for (PolylineOverlay polyline : polylines.values()) {
            polyline.remove();
        }
    }

    /**
     * Helper method: Move Camera to specific latitude/longitude and wait for completion
     *
     * @param latitude  Target latitude
     * @param longitude Target longitude
     */
    public void moveCameraAndWait(AMap aMap, double latitude, double longitude) {
        // The current target is read first, so a move to where the camera already is returns
        // without touching the flag.
        double currentLat = aMap.getCameraPosition().target.latitude;
        double currentLng = aMap.getCameraPosition().target.longitude;
        // A difference below 1e-6 degrees on both axes counts as already there.
        double epsilon = 1e-6;

        // If Camera is already at target, return immediately
        if (Math.abs(currentLat - latitude) < epsilon && Math.abs(currentLng - longitude) < epsilon) {
            return;
        }

        // The flag is raised before the move, so a setCameraMoving(false) from elsewhere can end
        // the wait below.
        cameraMoving = true;
        aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));

        // Wait until Camera reaches target position, with maximum 20 retries
        int maxRetry = 20;
        int retryCount = 0;
        // Each round sleeps 5 ms, for at most 20 rounds, so the calling thread is blocked for
        // about 100 ms at most.
        while (retryCount < maxRetry) {
            try {
                Thread.sleep(5); // Wait for 5 milliseconds
                if (!cameraMoving) { // Check if Camera movement is finished
                    break;
                }
            } catch (InterruptedException e) {
                ErrorLogger.log(e);
                // Restoring the interrupt flag makes each later sleep throw at once, so the
                // remaining rounds pass without waiting.
                Thread.currentThread().interrupt();
            }
            retryCount++;
        }

        // The flag is lowered whether the wait ended early or ran out.
        cameraMoving = false;
    }

    /**
     * Helper method: Move Camera to specific latitude/longitude
     *
     * @param latitude  Target latitude
     * @param longitude Target longitude
     * @param zoomLevel Target zoom level
     */
    public void moveCameraTo(AMap aMap, double latitude, double longitude, float zoomLevel) {
        // Any negative zoom keeps the current zoom and moves only the center. For example, -1 only
        // recenters, while 15 also sets zoom 15.
        if (zoomLevel < 0) {
            aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)));
            return;
        }
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), zoomLevel));
    }

    /**
     * Helper method: Animate Camera to specific longitude/latitude with default zoom level
     * Does not wait for animation to finish
     *
     * @param longitude Target longitude
     * @param latitude  Target latitude
     */
    public void animateToLocation(AMap aMap, double longitude, double latitude) {
        // The parameters come longitude first, unlike the other camera helpers. The flag is raised
        // here and stays true until setCameraMoving(false) or moveCameraAndWait resets it.
        cameraMoving = true;
        aMap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(latitude, longitude)), null);
    }

    /**
     * Helper method: Move Camera to current location
     */
    public void moveToCurrentLocation(AMap aMap, float zoomLevel) {
        LocationService locationService = ServiceLocator.getService(LocationService.class);
        // With no last known location the call does nothing.
        Location location = locationService.getLastKnownLocation(false);
        if (location != null) {
            moveCameraTo(aMap, location.getLatitude(), location.getLongitude(), zoomLevel);
        }
    }

    /**
     * Add custom overlay scene for heatmap
     *
     * @param jsonDef JSON string containing grid_heatmap definition
     */
    public void addOverlayScene(String jsonDef) {
        // The previous scene is unregistered first, so at most one scene is registered, and none
        // when the new definition fails.
        removeOverlayScene();
        CustomOverlayScene overlay = SceneFactory.create(jsonDef);
        // When the factory gives null, the definition is reported as an analytics event, and any
        // error while building or sending it is ignored.
        if (overlay == null) {
            try {
                JSONObject req = new JSONObject();
                req.put("action", "ajx.addGridHeatmap");
                req.put("json", jsonDef);
                AnalyticsLogger analyticsLogger = ServiceLocator.getService(AnalyticsLogger.class);
                analyticsLogger.logEvent("mapView", req.toString());
            } catch (Exception e) {
            }
            return;
        }
        // The instance is kept so removeOverlayScene can unregister this same scene.
        this.overlayScene = overlay;
        IAMapNaviService naviService = SCTXServiceManager.getService(IAMapNaviService.class);
        naviService.addCustomOverlayScene(overlayScene);
    }

    /**
     * Remove custom overlay scene
     */
    public void removeOverlayScene() {
        if (overlayScene != null) {
            IAMapNaviService naviService = SCTXServiceManager.getService(IAMapNaviService.class);
            naviService.removeCustomOverlayScene(overlayScene);
            overlayScene = null;
        }
    }

    /**
     * Set heatmap data and all heatmap parameters
     *
     * @param jsonData JSON string containing heatmap data and parameters:
     *                 {
     *                 "weight_data": [{latitude: number, longitude: number, count: number}, ...],
     *                 "colors": [string],        // Color values
     *                 "start_points": [float],   // Start positions, one per color
     *                 "max_intensity": int,      // Maximum intensity
     *                 "size": int,
     *                 "gap": int,
     *                 "min_zoom": int,           // Minimum zoom level
     *                 "max_zoom": int,           // Maximum zoom level
     *                 "opacity": float,          // Opacity value
     *                 "type": int,               // Heatmap type
     *                 "zIndex": int
     *                 }
     */
    public void setHeatMapData(AMap aMap, String jsonData) {
        // Stays null unless every parsing step succeeds, which the check after the try relies on.
        HeatMapLayerOptions heatMapLayerOptions = null;
        try {
            JSONObject json = new JSONObject(jsonData);
            // Heatmap settings
            float opacity;
            List<WeightedLatLng> weightedLatLngs = new ArrayList<>();
            int maxIntensity;
            int sizePx;
            int gapPx;
            int minZoom;
            int maxZoom;
            int type;
            // weight_data and colors are required, because getJSONArray throws when either is
            // missing. Within an item, a missing coordinate reads as NaN and a missing count as 0.
            JSONArray weightData = json.getJSONArray("weight_data");
            for (int i = 0; i < weightData.length(); i++) {
                JSONObject weightItem = weightData.getJSONObject(i);
                weightedLatLngs.add(new WeightedLatLng(new LatLng(weightItem.optDouble("latitude"),
                        weightItem.optDouble("longitude")), weightItem.optInt("count")));
            }
            // Read colors and start points arrays
            JSONArray colorsArray = json.getJSONArray("colors");
            int[] colors = new int[colorsArray.length()];
            for (int i = 0; i < colorsArray.length(); i++) {
                String colorStr = colorsArray.getString(i);
                // An unknown color string makes Color.parseColor throw IllegalArgumentException,
                // which is handled like invalid JSON.
                colors[i] = Color.parseColor(colorStr);
            }
            float[] startPoints = new float[colors.length];
            JSONArray startPointsArray = json.optJSONArray("start_points");
            // Start points from JSON are used only when there is one per color. Otherwise they are
            // spread evenly, so four colors get 0, 0.25, 0.5 and 0.75.
            if (startPointsArray != null && startPointsArray.length() == colors.length) {
                for (int i = 0; i < startPoints.length; i++) {
                    startPoints[i] = (float) startPointsArray.getDouble(i);
                }
            } else {
                // Use linear distribution for start points
                for (int i = 0; i < startPoints.length; i++) {
                    startPoints[i] = i * 1.0f / startPoints.length;
                }
            }

            // Read maxIntensity
            maxIntensity = json.optInt("max_intensity", -1);

            // Read size, gap, minZoom, maxZoom, type
            sizePx = json.optInt("size", 200);
            gapPx = json.optInt("gap", 0);
            minZoom = json.optInt("min_zoom", -1);
            maxZoom = json.optInt("max_zoom", -1);
            type = json.optInt("type", 2);
            int zIndex = json.optInt("zIndex", 1);
            // Read opacity
            opacity = (float) json.optDouble("opacity", 0.85);
            // Construct HeatMapLayerOptions
            heatMapLayerOptions = new HeatMapLayerOptions();
            heatMapLayerOptions.weightedData(weightedLatLngs);
            if (maxIntensity != -1) {
                heatMapLayerOptions.maxIntensity(maxIntensity);
            }
            heatMapLayerOptions.gradient(new Gradient(colors, startPoints));
            heatMapLayerOptions.size(sizePx);
            heatMapLayerOptions.gap(gapPx);
            if (minZoom != -1) {
                heatMapLayerOptions.minZoom(minZoom);
            }
            if (maxZoom != -1) {
                heatMapLayerOptions.maxZoom(maxZoom);
            }
            heatMapLayerOptions.opacity(opacity);
            heatMapLayerOptions.type(type);
            heatMapLayerOptions.zIndex(zIndex);
        } catch (JSONException | IllegalArgumentException e) {
            ErrorLogger.log(e);
        }
        // Invalid JSON keeps the current layer. A hidden old layer is destroyed too, so no layer
        // stays on the map without a reference.
        if (heatMapLayerOptions == null) {
            return;
        }
        // The old layer is destroyed only once the new options are built, and then replaced.
        if (heatMapLayer != null) {
            heatMapLayer.destroy();
        }
        heatMapLayer = aMap.addHeatMapLayer(heatMapLayerOptions);
    }

    /**
     * Returns a JSON object whose count is the heat intensity at the given latitude and longitude.
     */
    public String queryHeatCount(String jsonData) {
        try {
            JSONObject json = new JSONObject(jsonData);
            double latitude = json.getDouble("latitude");
            double longitude = json.getDouble("longitude");
            JSONObject result = new JSONObject();
            int count = 0;
            // With no layer, or no item at that point, the count is 0. A fractional intensity is
            // truncated by the cast, so 3.7 reports 3.
            if (heatMapLayer != null) {
                HeatMapItem item = heatMapLayer.getHeatMapItem(new LatLng(latitude, longitude));
                if (item != null) {
                    count = (int) item.getIntensity();
                }
            }
            result.put("count", count);
            return result.toString();
        } catch (JSONException e) {
            ErrorLogger.log(e);
        }
        // Malformed input, or a missing latitude or longitude, yields an empty string rather than
        // a JSON object.
        return "";
    }

    /**
     * Remove heatmap from the map
     */
    public void removeHeatMap() {
        if (heatMapLayer != null) {
            heatMapLayer.destroy();
            // Setting the field to null keeps a later setHeatMapData or removeHeatMap from
            // destroying the same layer again.
            heatMapLayer = null;
        }
    }
}
