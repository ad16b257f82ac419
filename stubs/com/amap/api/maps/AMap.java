package com.amap.api.maps;

import android.view.MotionEvent;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.HeatMapLayer;
import com.amap.api.maps.model.HeatMapLayerOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the AMap map controller (a renderer): it keeps what the code adds to the map
 * (markers, lines, polygons, tile overlays, heat-map layers), the camera updates it is given and
 * its listeners, and draws nothing. Taps and touches come from the run's input.
 */
public class AMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public final List<Marker> markers = new CopyOnWriteArrayList<>();
    public final List<Polyline> polylines = new CopyOnWriteArrayList<>();
    public final List<Polygon> polygons = new CopyOnWriteArrayList<>();
    public final List<TileOverlay> tileOverlays = new CopyOnWriteArrayList<>();
    public final List<HeatMapLayer> heatMapLayers = new CopyOnWriteArrayList<>();
    public final List<CameraUpdate> cameraUpdates = new ArrayList<>();
    public final List<OnMarkerClickListener> markerClickListeners = new CopyOnWriteArrayList<>();
    public final List<OnMapTouchListener> touchListeners = new CopyOnWriteArrayList<>();
    public CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 10f);
    public int centerX;
    public int centerY;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(this, options);
        polygons.add(polygon);
        return polygon;
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(this, options);
        tileOverlays.add(overlay);
        return overlay;
    }

    public HeatMapLayer addHeatMapLayer(HeatMapLayerOptions options) {
        HeatMapLayer layer = new HeatMapLayer(this, options);
        heatMapLayers.add(layer);
        return layer;
    }

    /** Keeps the update; a centre or a centre and zoom becomes the camera position. */
    public void moveCamera(CameraUpdate update) {
        synchronized (cameraUpdates) {
            cameraUpdates.add(update);
        }
        // An update built only from bounds leaves cameraPosition unchanged here, as does any
        // update with no centre and no zoom, while AMap moves the camera so the bounds fit inside
        // the padding.
        if (update.target != null) {
            cameraPosition = new CameraPosition(update.target,
                    update.zoom >= 0 ? update.zoom : cameraPosition.zoom);
        } else if (update.zoom >= 0) {
            cameraPosition = new CameraPosition(cameraPosition.target, update.zoom);
        }
    }

    public void animateCamera(CameraUpdate update) {
        // The camera jumps to the new position at once here, while AMap animates the move over
        // time.
        moveCamera(update);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        // Here onFinish runs before animateCamera returns and onCancel is never called, while AMap
        // calls onFinish when the animation ends, or onCancel if the animation is interrupted.
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public CameraUpdate getLastCameraUpdate() {
        synchronized (cameraUpdates) {
            return cameraUpdates.isEmpty() ? null : cameraUpdates.get(cameraUpdates.size() - 1);
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setPointToCenter(int x, int y) {
        centerX = x;
        centerY = y;
    }

    public void addOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListeners.add(listener);
    }

    public void addOnMapTouchListener(OnMapTouchListener listener) {
        if (!touchListeners.contains(listener)) {
            touchListeners.add(listener);
        }
    }

    public void removeOnMapTouchListener(OnMapTouchListener listener) {
        touchListeners.remove(listener);
    }

    /** A tap on a marker, as the user makes it: listeners are asked until one handles it. */
    public boolean performMarkerClick(Marker marker) {
        for (OnMarkerClickListener listener : markerClickListeners) {
            if (listener.onMarkerClick(marker)) {
                return true;
            }
        }
        return false;
    }

    /** A touch on the map, as the user makes it. */
    public void performTouch(MotionEvent event) {
        for (OnMapTouchListener listener : touchListeners) {
            listener.onTouch(event);
        }
    }
}
