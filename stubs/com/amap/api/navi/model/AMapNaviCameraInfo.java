package com.amap.api.navi.model;

/** Stand-in for AMap navigation's traffic camera info (no member is read). */
public class AMapNaviCameraInfo {
}
