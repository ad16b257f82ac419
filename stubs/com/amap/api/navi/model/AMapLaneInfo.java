package com.amap.api.navi.model;

/** Stand-in for AMap navigation's lane info (no member is read). */
public class AMapLaneInfo {
}
