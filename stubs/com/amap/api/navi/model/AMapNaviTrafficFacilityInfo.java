package com.amap.api.navi.model;

/** Stand-in for AMap navigation's traffic facility info (no member is read). */
public class AMapNaviTrafficFacilityInfo {
}
