package com.amap.api.navi.model;

/** Stand-in for AMap navigation's service area info (no member is read). */
public class AMapServiceAreaInfo {
}
