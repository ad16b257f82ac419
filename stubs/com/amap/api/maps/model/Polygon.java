package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/**
 * Stand-in for AMap's Polygon: the drawn polygon's options; remove takes it off its map.
 */
public class Polygon {
    public final AMap map;
    public PolygonOptions options;
    public boolean removed;

    public Polygon(AMap map, PolygonOptions options) {
        this.map = map;
        this.options = options;
    }

    public void setFillColor(int color) {
        options.fillColor = color;
    }

    public void setStrokeColor(int color) {
        options.strokeColor = color;
    }

    public void remove() {
        removed = true;
        map.polygons.remove(this);
    }
}
