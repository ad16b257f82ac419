package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.List;

/**
 * Stand-in for AMap's Polyline: the drawn line's options; remove takes it off its map.
 */
public class Polyline {
    public final AMap map;
    public final PolylineOptions options;
    public boolean removed;
    public float transparency = 1f;

    public Polyline(AMap map, PolylineOptions options) {
        this.map = map;
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public PolylineOptions getOptions() {
        return options;
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public void remove() {
        removed = true;
        map.polylines.remove(this);
    }
}
