package com.amap.location.support.signal;

import com.amap.location.support.signal.gnss.GnssSignal;

/**
 * Stand-in for the location SDK's signal manager: hands out the GNSS signal source.
 */
public class SignalManager {

    private final GnssSignal gnss = new GnssSignal();

    public GnssSignal getGnss() {
        return gnss;
    }
}
