package com.amap.location.support.nl;

import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocationNetwork;

/**
 * Stand-in for the location SDK's network-location listener: its type, update interval and
 * online-only flag, and the fix callback.
 */
public abstract class NetworkLocationListener {

    public final int type;
    private long interval;
    private boolean onlyOnline;

    public NetworkLocationListener(int type) {
        this.type = type;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public long getInterval() {
        return interval;
    }

    public void setOnlayOnline(boolean onlyOnline) {
        this.onlyOnline = onlyOnline;
    }

    public boolean isOnlyOnline() {
        return onlyOnline;
    }

    public abstract void onLocationChanged(AmapLocationNetwork location, AmapFps fps);
}
