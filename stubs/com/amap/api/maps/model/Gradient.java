package com.amap.api.maps.model;

/**
 * Stand-in for AMap's heat-map Gradient: colours and their start points.
 */
public class Gradient {
    public final int[] colors;
    public final float[] startPoints;

    public Gradient(int[] colors, float[] startPoints) {
        this.colors = colors;
        this.startPoints = startPoints;
    }
}
