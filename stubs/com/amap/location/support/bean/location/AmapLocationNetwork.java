package com.amap.location.support.bean.location;

import android.location.Location;

/**
 * Stand-in for the location SDK's network fix: an Android network Location whose server fields
 * (locType, retype, serverTraceId, poiid, floor) are its extras of the same names.
 */
public class AmapLocationNetwork extends AmapLocation {

    public AmapLocationNetwork(Location location) {
        super(location);
    }

    private String extra(String key) {
        return location.getExtras() != null ? location.getExtras().getString(key) : null;
    }

    public int getLocType() {
        return location.getExtras() != null ? location.getExtras().getInt("locType", 0) : 0;
    }

    public String getRetype() {
        return extra("retype");
    }

    public String getServerTraceId() {
        return extra("serverTraceId");
    }

    public String getPoiid() {
        return extra("poiid");
    }

    public int getFloor() {
        return location.getExtras() != null ? location.getExtras().getInt("floor", 0) : 0;
    }
}
