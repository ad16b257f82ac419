package com.amap.api.navi.model;

import com.amap.api.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap navigation's planned path: its points, end point and bounds, as the
 * navigation engine (the run's input) gave them.
 */
public class AMapNaviPath {
    private List<NaviLatLng> coordList = new ArrayList<>();
    private NaviLatLng endPoint;
    private LatLngBounds boundsForPath;

    public List<NaviLatLng> getCoordList() {
        return coordList;
    }

    public void setCoordList(List<NaviLatLng> coordList) {
        this.coordList = coordList;
    }

    public NaviLatLng getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(NaviLatLng endPoint) {
        this.endPoint = endPoint;
    }

    public LatLngBounds getBoundsForPath() {
        return boundsForPath;
    }

    public void setBoundsForPath(LatLngBounds bounds) {
        this.boundsForPath = bounds;
    }
}
