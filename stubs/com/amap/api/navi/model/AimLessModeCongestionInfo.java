package com.amap.api.navi.model;

/** Stand-in for AMap navigation's cruise-mode congestion info (no member is read). */
public class AimLessModeCongestionInfo {
}
