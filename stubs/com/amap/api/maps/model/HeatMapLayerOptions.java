package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's HeatMapLayerOptions: keeps the layer's data and style.
 */
public class HeatMapLayerOptions {
    public List<WeightedLatLng> data = new ArrayList<>();
    public int maxIntensity;
    public Gradient gradient;
    public int size;
    public int gap;
    public int minZoom;
    public int maxZoom;
    public float opacity;
    public int type;
    public float zIndex;

    public HeatMapLayerOptions weightedData(List<WeightedLatLng> data) {
        this.data = data;
        return this;
    }

    public HeatMapLayerOptions maxIntensity(int maxIntensity) {
        this.maxIntensity = maxIntensity;
        return this;
    }

    public HeatMapLayerOptions gradient(Gradient gradient) {
        this.gradient = gradient;
        return this;
    }

    public HeatMapLayerOptions size(int size) {
        this.size = size;
        return this;
    }

    public HeatMapLayerOptions gap(int gap) {
        this.gap = gap;
        return this;
    }

    public HeatMapLayerOptions minZoom(int minZoom) {
        this.minZoom = minZoom;
        return this;
    }

    public HeatMapLayerOptions maxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
        return this;
    }

    public HeatMapLayerOptions opacity(float opacity) {
        this.opacity = opacity;
        return this;
    }

    public HeatMapLayerOptions type(int type) {
        this.type = type;
        return this;
    }

    public HeatMapLayerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }
}
