package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/**
 * Stand-in for AMap's HeatMapLayer: keeps its options (null when the code passed none) and draws
 * nothing. An item at a position is the sum of the layer's own data points given there.
 */
public class HeatMapLayer {
    public final AMap map;
    public final HeatMapLayerOptions options;
    public boolean visible = true;
    public boolean destroyed;

    public HeatMapLayer(AMap map, HeatMapLayerOptions options) {
        this.map = map;
        this.options = options;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public HeatMapItem getHeatMapItem(LatLng position) {
        if (options == null) {
            return null;
        }
        double sum = 0;
        boolean found = false;
        for (WeightedLatLng point : options.data) {
            if (point.latLng.equals(position)) {
                sum += point.intensity;
                found = true;
            }
        }
        return found ? new HeatMapItem(position, sum) : null;
    }

    public void destroy() {
        destroyed = true;
        map.heatMapLayers.remove(this);
    }
}
