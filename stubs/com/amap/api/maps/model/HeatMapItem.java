package com.amap.api.maps.model;

/**
 * Stand-in for AMap's HeatMapItem: the intensity found at a position.
 */
public class HeatMapItem {
    public final LatLng center;
    public final double intensity;

    public HeatMapItem(LatLng center, double intensity) {
        this.center = center;
        this.intensity = intensity;
    }

    public double getIntensity() {
        return intensity;
    }
}
