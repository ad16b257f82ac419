package com.amap.api.navi.model;

/** Stand-in for AMap navigation's cruise-mode statistics (no member is read). */
public class AimLessModeStat {
}
