/*
 * Keeps AMap markers and heatmap tile overlays, driven by JSON from the Ajx side, in step with
 * shared maps keyed by integer id. handleUpdate is the entry point: it stores the Ajx handle, then
 * adds, updates or removes markers. addHeatmap draws heatmaps, subject to a cloud-config switch
 * and a point limit. Marker taps go from the listener registered in the constructor to
 * toggleSelection, which reports the tap to JS callbacks, restores previously selected icons and
 * swaps in the selected icon. markerOptions and markers must change together, because icon and
 * selection updates stop when either entry is missing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Gradient;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapOverlayManager {
    /**
     * Options last applied to each marker id. Updates change these objects in place and re-apply
     * them, so they give up when this entry is missing.
     */
    public final Map<Integer, MarkerOptions> markerOptions = new ConcurrentHashMap<>();

    public final Map<Integer, Marker> markers = new ConcurrentHashMap<>();

    public final Map<Integer, TileOverlay> tileOverlays = new ConcurrentHashMap<>();

    /**
     * JSON of each marker currently showing its selected icon, by id; restoreIcons turns each back
     * to the normal icon and empties this map.
     */
    public final Map<Integer, String> selectedJsons = new ConcurrentHashMap<>();

    /**
     * Heatmap x/y offsets per overlay id, added together with the overlay and removed with it in
     * clearTileOverlays.
     */
    public final Map<Integer, float[]> overlayOffsets = new ConcurrentHashMap<>();

    /**
     * Raw JSON last received for each marker id; onMarkerSelected looks a marker up here by id.
     */
    public final Map<Integer, String> markerJsons = new ConcurrentHashMap<>();

    /**
     * Id of the selected marker; 0 means no selection.
     */
    public int selectedId = 0;
    public boolean tileOverlayDisabled = false;
    /**
     * Maximum heatmap point count read from cloud config; 0 or less disables the check.
     */
    public int pointLimit = 0;
    /**
     * Ajx context handle from the latest handleUpdate call, used to load icons during selection
     * changes.
     */
    public long ajxHandle;

    /**
     * This holder is initialised on first access under the JVM's class-init lock, so the single
     * instance and its listener registration are created lazily and only once.
     */
    public static class InstanceHolder {
        public static final MapOverlayManager INSTANCE = new MapOverlayManager();

        public static MapOverlayManager getInstance() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static MapOverlayManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Registers the marker click listener with MapService at construction, so the singleton
     * receives marker taps from then on.
     */
    public MapOverlayManager() {
        MapService mapService = ServiceLocator.get(MapService.class);
        mapService.addOnMarkerClickListener(this::onMarkerClick);

    }

    /**
     * Parses the marker's snippet as JSON holding an "id"; returning true marks the click as
     * handled.
     */
    private boolean onMarkerClick(Marker marker) {
        String snippet = marker.getSnippet();
        toggleSelection(snippet);
        return true;
    }

    /**
     * Reads the "ajx_cloud_nativeCloud" config value and returns COMMON.tileOverlayConfig. A
     * lookup failure, a parse failure or a missing object all yield null.
     */
    public static JSONObject getTileOverlayConfig() {
        String value = "";

        JSONObject result = null;
        JSONObject cloudObject = null;
        try {
            CloudConfigService cfg = ServiceLocator.get(CloudConfigService.class);
            String key = "ajx_cloud_nativeCloud";

            String cloudConfig = cfg.getConfigValue(key, value);
            cloudObject = new JSONObject(cloudConfig);

            JSONObject commonObject = cloudObject.optJSONObject("COMMON");

            if (commonObject != null) {
                result = commonObject.optJSONObject("tileOverlayConfig");
            }
        } catch (Exception e) {
            result = null;
        }

        return result;
    }

    /**
     * The id is removed from the map before the overlay is removed from AMap, so an unknown id
     * does nothing.
     */
    public final void removeTileOverlay(int layerId) {
        TileOverlay overlay = tileOverlays.remove(layerId);
        if (overlay != null) {
            overlay.remove();
        }
    }

    /**
     * Null ids remove every overlay and all offsets, while an empty array removes nothing. With no
     * overlays present, nothing is touched, offsets included.
     */
    public void clearTileOverlays(int[] ids) {
        if (tileOverlays.size() < 1) {
            return;
        }

        if (ids == null) {
            // ConcurrentHashMap iterators tolerate removal during iteration, so deleting inside
            // this loop does not throw.
            for (Integer id : tileOverlays.keySet()) {
                removeTileOverlay(id);
            }

            overlayOffsets.clear();

            return;
        }

        if (ids.length > 0) {
            for (int id : ids) {
                removeTileOverlay(id);

                overlayOffsets.remove(id);
            }
        }
    }

    /**
     * dataState 1 creates a marker, replacing any marker with the same id; 2 rewrites the stored
     * options of an existing marker. The raw JSON is stored before either path runs, even when an
     * update then finds no options.
     */
    public final void addOrUpdateMarker(AMap map,
                                   PointLayerParams params,
                                   int dataState,
                                   String str,
                                   long handle) {
        MarkerParams markerParams = MarkerParams.parse(str);
        if (markerParams == null) {
            return;
        }

        markerJsons.put(markerParams.id, str);

        MarkerOptions options = new MarkerOptions();
        Marker marker = null;

        // update exist marker
        if (dataState == 2) {
            // An update reuses the stored options object, so the changes below alter it in place.
            // No stored options means this id was never added, and the method stops.
            options = markerOptions.get(markerParams.id);
            marker = markers.get(markerParams.id);
        }
        if (options == null) {
            return;
        }

        // set icon
        if (!TextUtils.isEmpty(markerParams.iconPath)) {
            Bitmap icon = loadBitmap(handle, markerParams.iconPath);
            if (icon != null) {
                options.icon(BitmapDescriptorFactory.fromBitmap(icon));
            }
        }

        LatLng latlng;
        // When animating, the marker starts 0.005 degrees of latitude north of its target; for
        // example, lat 30.000 starts at 30.005, and the animation below slides it to the real
        // point.
        if (params.animate) {
            latlng = new LatLng(markerParams.lat + 0.005, markerParams.lng);
        } else {
            latlng = new LatLng(markerParams.lat, markerParams.lng);
        }
        options.anchor(markerParams.anchorX,markerParams.anchorY);
        options.position(latlng);
        options.snippet(markerParams.snippet);
        options.zIndex(markerParams.zIndex);

        // add marker
        if (dataState == 1) {
            // Destroys any existing marker with this id before adding, so a repeated add leaves
            // one marker on the map rather than two.
            if (markers.containsKey(markerParams.id)) {
                Marker m = markers.remove(markerParams.id);
                if (m != null) {
                    m.destroy();
                    markerOptions.remove(markerParams.id);
                }
            }

            marker = map.addMarker(options);
            markerOptions.put(markerParams.id, options);
            markers.put(markerParams.id, marker);

        } else {
            if (marker != null) {
                marker.setMarkerOptions(options);
            }
        }

        // A 300 ms linear move to the unshifted point. In update mode it runs only if a marker was
        // found.
        if (params.animate && marker != null) {
            Animation animation = new TranslateAnimation(new LatLng(markerParams.lat, markerParams.lng));
            animation.setDuration(300);
            animation.setInterpolator(new LinearInterpolator());
            marker.setAnimation(animation);
            marker.startAnimation();
        }
    }

    /**
     * true shows the selected icon and records the selection. false shows the normal icon and
     * clears this marker's selection. Icons load through ajxHandle, the last
     * handle given to handleUpdate.
     */
    public final void updateMarkerSelection(String jsonStr, boolean state) {
        if (TextUtils.isEmpty(jsonStr) || markerOptions.isEmpty() || markers.isEmpty()) {
            return;
        }

        MarkerParams markerParams = MarkerParams.parse(jsonStr);
        if (markerParams == null) {
            return;
        }

        MarkerOptions options = markerOptions.get(markerParams.id);
        Marker marker = markers.get(markerParams.id);
        if (options == null || marker == null) {
            return;
        }

        Bitmap icon = null;

        // If the requested state has no icon path, neither branch runs. The icon and the selection
        // records stay as they were, but the options below are still re-applied.
        if (state && !TextUtils.isEmpty(markerParams.selectedIconPath)) {
            icon = loadBitmap(ajxHandle, markerParams.selectedIconPath);
            selectedJsons.put(markerParams.id, jsonStr);
            selectedId = markerParams.id;

        } else if (!state && !TextUtils.isEmpty(markerParams.iconPath)) {
            icon = loadBitmap(ajxHandle, markerParams.iconPath);
            selectedId = 0;
            selectedJsons.remove(markerParams.id);
        }

        if (icon != null) {
            options.icon(BitmapDescriptorFactory.fromBitmap(icon));
        }

        options.anchor(markerParams.anchorX,markerParams.anchorY);
        options.position(new LatLng(markerParams.lat, markerParams.lng));
        // The snippet becomes the full JSON, which the click listener later parses for the id.
        options.snippet(jsonStr);
        options.zIndex(markerParams.zIndex);
        marker.setMarkerOptions(options);
    }

    /**
     * The JSON's id picks the stored marker JSON; an unknown id gives null, which
     * updateMarkerSelection ignores. A missing selectedState reads as false, which means deselect.
     */
    public void onMarkerSelected(String jsonStr) {
       if (TextUtils.isEmpty(jsonStr) || markerJsons.isEmpty()) {
          return;
       }

       try {
          JSONObject jsonObject = new JSONObject(jsonStr);
          int id = jsonObject.optInt("id");
          boolean state = jsonObject.optBoolean("selectedState");

          String param = markerJsons.get(id);

          updateMarkerSelection(param, state);

       } catch (JSONException e) {
          e.printStackTrace();
       }
    }

    /**
     * Every tap is first reported to JS and resets all selected icons. Tapping the selected marker
     * again only clears selectedId; otherwise the tapped marker shows its selected icon. For
     * example, with 5 selected, tapping 5 leaves none selected, and tapping 7 restores 5's icon
     * and selects 7.
     */
    public final void toggleSelection(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            int id = jsonObject.optInt("id", 0);
            notifyMarkerTap(id);

            this.restoreIcons();

            // restoreIcons cleared selectedJsons but not selectedId, so this still compares with
            // the previous selection. An id of 0, also the default for a missing "id", matches the
            // unset value and selects nothing.
            if (selectedId == id) {
                selectedId = 0;
                return;
            }

            updateMarkerIcon(1, jsonStr);

            selectedJsons.put(id, jsonStr);
            selectedId = id;

        } catch (JSONException e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Guards run in order: no map, overlays disabled by the freshly reloaded config, empty input,
     * unparsable data or no points, an id already drawn, or too many points. Any of them returns
     * without drawing.
     */
    public void addHeatmap(String str) {
        MapService mapService = ServiceLocator.get(MapService.class);

        AMap map = mapService.getAMap();
        if (map == null) {
            return;
        }

        loadOverlayConfig();
        if (tileOverlayDisabled) {
            return;
        }

        if (TextUtils.isEmpty(str)) {
            return;
        }

        HeatmapParams heatmap = HeatmapParams.parse(str);
        if (heatmap == null) {
            return;
        }

        if (heatmap.points == null || heatmap.points.isEmpty()) {
            return;
        }

        if (tileOverlays.containsKey(heatmap.id)) {
            return;
        }

        // With pointLimit 1000 and 1500 points, the count and id are reported and nothing is
        // drawn; pointLimit 0 skips this check.
        if (pointLimit > 0 && heatmap.points.size() > pointLimit) {
            notifyPointLimit(heatmap.points.size(), heatmap.id);
            return;
        }

        HeatmapTileProvider.Builder builder = new HeatmapTileProvider.Builder();
        builder.weightedData(heatmap.points)
               .radius(heatmap.radius)
               .transparency(heatmap.transparency);

        // A custom gradient needs non-empty color and start-point arrays of equal length;
        // otherwise the provider keeps its default gradient.
        if (heatmap.colors.length > 0 && heatmap.startPoints.length > 0
                && heatmap.colors.length == heatmap.startPoints.length) {
            builder.gradient(new Gradient(heatmap.colors, heatmap.startPoints));
        }

        float oxv = (float) heatmap.offsetX;
        float oyv = (float) heatmap.offsetY;

        HeatmapTileProvider provider = builder.build();

        TileOverlayOptions options = new TileOverlayOptions();
        options.tileProvider(provider);

        // Overlay and offsets are stored under the same id, so clearTileOverlays can remove both.
        TileOverlay overlay = map.addTileOverlay(options);
        tileOverlays.put(heatmap.id, overlay);
        // update heat pos
        overlayOffsets.put(heatmap.id, new float[]{oxv, oyv});

    }

    /**
     * Resets selectedId only when this id had a selection recorded.
     */
    public final void clearSelectedJson(int pointId) {
        String jsonStr = selectedJsons.remove(pointId);
        if (jsonStr != null) {
            selectedId = 0;
        }
    }

    /**
     * Sends {"params":{"handle":id},"eventName":"markAnnotationViewTap"} as a string to each
     * callback registered under that event name; with none registered, nothing is sent.
     */
    public final void notifyMarkerTap(int pointId) {
        JSONObject obj = new JSONObject();
        JSONObject params = new JSONObject();
        try {
            params.put("handle", pointId);
            obj.put("params", params);
            obj.put("eventName", "markAnnotationViewTap");

            Map<String, List<JsFunctionCallback>> callbackMap = AjxCallbackRegistry.getInstance().getCallbacks();
            List<JsFunctionCallback> callbacks = callbackMap.get("markAnnotationViewTap");
            if (callbacks != null) {
                for (JsFunctionCallback cb : callbacks) {
                    cb.callback(obj.toString());
                }
            }
        } catch (JSONException e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Sets every recorded selection back to the normal icon (state 2) and empties the record;
     * selectedId is left for the caller to handle.
     */
    public final void restoreIcons() {
        if (selectedJsons.size() < 1) {
            return;
        }

        for (String json : selectedJsons.values()) {
            updateMarkerIcon(2, json);
        }

        selectedJsons.clear();
    }

    /**
     * Reloaded on each addHeatmap call. A null config leaves the previous flag and limit as they
     * were rather than resetting them.
     */
    public final void loadOverlayConfig() {

        JSONObject tileOverlayConfig = getTileOverlayConfig();

        if (tileOverlayConfig == null) {
            return;
        }

        tileOverlayDisabled = tileOverlayConfig.optBoolean("tileOverlayUnable", false);
        pointLimit = tileOverlayConfig.optInt("tileOverlayPointLimitNum", 0);
    }

    /**
     * State 1 loads the selected icon and 2 the normal one. Any other state, or a missing path,
     * keeps the current icon, while position, anchor, snippet and z-index are still re-applied
     * from the JSON.
     */
    public final void updateMarkerIcon(int state, String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return;
        }

        MarkerParams markerParams = MarkerParams.parse(jsonStr);
        if (markerParams == null) {
            return;
        }

        MarkerOptions options = markerOptions.get(markerParams.id);
        Marker marker = markers.get(markerParams.id);
        if (options == null || marker == null) {
            return;
        }

        Bitmap icon = null;

        if (state == 1 && !TextUtils.isEmpty(markerParams.selectedIconPath)) {
            icon = loadBitmap(ajxHandle, markerParams.selectedIconPath);

        } else if (state == 2 && !TextUtils.isEmpty(markerParams.iconPath)) {
            icon = loadBitmap(ajxHandle, markerParams.iconPath);
        }

        if (icon != null) {
            options.icon(BitmapDescriptorFactory.fromBitmap(icon));
        }

        options.anchor(markerParams.anchorX,markerParams.anchorY);
        options.position(new LatLng(markerParams.lat, markerParams.lng));
        options.snippet(jsonStr);
        options.zIndex(markerParams.zIndex);
        marker.setMarkerOptions(options);
    }

    /**
     * The layer JSON holds one marker JSON per entry in ids, and each goes through
     * addOrUpdateMarker. A positive zoom then moves the camera once, after all markers are placed.
     */
    public final void addOrUpdateMarkers(int dataState, String str, long handle) {
        MapService mapService = ServiceLocator.get(MapService.class);

        AMap map = mapService.getAMap();
        if (map == null) {
            return;
        }

        PointLayerParams params = PointLayerParams.parse(str);
        if (params == null) {
            return;
        }

        if (params.ids == null || params.ids.isEmpty()) {
            return;
        }

        for (String item : params.ids) {
            addOrUpdateMarker(map, params, dataState, item, handle);
        }

        if (params.zoom > 0) {
            // map level param valid
            map.moveCamera(CameraUpdateFactory.zoomTo(params.zoom));
        }
    }

    public final Bitmap loadBitmap(long handle, String safeURL) {
        IAjxContext ajxContext = Ajx.getInstance().getAjxContext(handle);
        if (safeURL.startsWith("path://") && ajxContext != null) {
            return AjxImageLoader.loadBitmap(ajxContext, safeURL);
        } else if (safeURL.startsWith("file://")) {
            String safeFilePath = safeURL.replace("file://", "/");
            return BitmapFactory.decodeFile(safeFilePath);
        }
        return null;
    }

    /**
     * The handle is saved before any branch, so later selection changes load icons through the
     * same context. dataState 3 removes markers: empty input clears all of them, otherwise only
     * the listed ones go. 1 adds, 2 updates, and other values do nothing.
     */
    public void handleUpdate(long handle, String str, int dataState) {
        ajxHandle = handle;

        // clear map marks
        if (dataState == 3) {
            if (TextUtils.isEmpty(str)) {
                clearAll();
            } else {
                removeMarkers(str);
            }

            return;
        }

        if (TextUtils.isEmpty(str)) {
            return;
        }

        if (dataState == 1 || dataState == 2) {
            addOrUpdateMarkers(dataState, str, handle);
        }
    }

    /**
     * Destroys every marker and empties all marker and selection maps; heatmap overlays and
     * offsets are not touched.
     */
    public final void clearAll() {
        if (markers.size() > 0) {
            Collection<Marker> markersCollection = markers.values();
            for (Marker marker : markersCollection) {
                marker.destroy();
            }

            markers.clear();
        }

        if (markerOptions.size() > 0) {
            markerOptions.clear();
        }

        if (selectedJsons.size() > 0) {
            selectedJsons.clear();
        }

        if (markerJsons.size() > 0) {
            markerJsons.clear();
        }

        selectedId = 0;
    }

    /**
     * Expects {"marks":[{"id":...}]}. For each id, the selection record is cleared first, then the
     * marker is destroyed and its options and JSON dropped. Entries that are not objects are
     * skipped, and a missing id reads as 0.
     */
    public final void removeMarkers(String jsonStr) {
        try {
            JSONObject original = new JSONObject(jsonStr);
            JSONArray marks = original.optJSONArray("marks");
            if (marks == null || marks.length() < 1) {
                return;
            }

            for (int i = 0; i < marks.length(); i++) {
                JSONObject item = marks.optJSONObject(i);
                if (item != null) {
                    int id = item.optInt("id", 0);
                    // clear selected
                    clearSelectedJson(id);
                    Marker marker = markers.remove(id);

                    if (marker != null) {
                        marker.destroy();
                    }

                    markerOptions.remove(id);
                    markerJsons.remove(id);
                }
            }
        } catch (JSONException e) {
            ErrorLogger.logError(e);
        }
    }

    /**
     * Logs the count and heatmap id as a "mapView" event; if a put fails, whatever fields were
     * already set are still logged.
     */
    public final void notifyPointLimit(int count, int id) {
        JSONObject params = new JSONObject();
        try {
            params.put("action", "ajx.tileOverlayPointOverStepLimit");
            params.put("count", count);
            params.put("handle", id);

        } catch (JSONException e) {
            // ignore
        }

        AnalyticsLogger logger = ServiceLocator.get(AnalyticsLogger.class);
        logger.logEvent("mapView", params.toString());
    }
}
