package com.amap.api.navi.model;

/** Stand-in for AMap navigation's route notice (no member is read). */
public class AMapNaviRouteNotifyData {
}
