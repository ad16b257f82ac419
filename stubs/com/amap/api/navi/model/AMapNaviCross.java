package com.amap.api.navi.model;

/** Stand-in for AMap navigation's cross picture (no member is read). */
public class AMapNaviCross {
}
