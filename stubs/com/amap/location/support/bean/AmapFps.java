package com.amap.location.support.bean;

/**
 * Stand-in for the location SDK's fingerprint set (the Wi-Fi/cell scan a network fix was made
 * from): the time of the scan.
 */
public class AmapFps {

    public final long time;

    public AmapFps(long time) {
        this.time = time;
    }
}
