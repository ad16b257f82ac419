package com.amap.location.support;

import android.os.SystemClock;

/**
 * Stand-in for the location SDK's platform status: the device clocks.
 */
public class PlatformStatus {

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }
}
