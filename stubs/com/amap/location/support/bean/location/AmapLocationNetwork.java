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

    public int getLocType() {
        return getOptAttrInt("locType", 0);
    }

    public String getRetype() {
        return extras().getString("retype");
    }

    public String getServerTraceId() {
        return extras().getString("serverTraceId");
    }

    public String getPoiid() {
        return extras().getString("poiid");
    }

    public int getFloor() {
        return getOptAttrInt("floor", 0);
    }
}
