package com.amap.api.navi.model;

/**
 * Stand-in for AMap navigation's location: coordinate and bearing as the navigation engine gave them.
 */
public class AMapNaviLocation {
    private NaviLatLng coord;
    private float bearing;

    public AMapNaviLocation() {
    }

    public AMapNaviLocation(NaviLatLng coord, float bearing) {
        this.coord = coord;
        this.bearing = bearing;
    }

    public NaviLatLng getCoord() {
        return coord;
    }

    public void setCoord(NaviLatLng coord) {
        this.coord = coord;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }
}
