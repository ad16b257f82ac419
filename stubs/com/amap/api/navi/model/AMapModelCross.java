package com.amap.api.navi.model;

/** Stand-in for AMap navigation's 3D cross model (no member is read). */
public class AMapModelCross {
}
