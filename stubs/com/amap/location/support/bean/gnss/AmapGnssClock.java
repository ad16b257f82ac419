package com.amap.location.support.bean.gnss;

import android.location.GnssClock;

/**
 * Stand-in for the location SDK's GNSS clock: the values of an Android GnssClock; a value the
 * receiver does not report is MAX_VALUE (bias, drift, full bias) or -1 (uncertainties, leap second,
 * elapsed realtime).
 */
public class AmapGnssClock {

    public double biasNanos;
    public double biasUncertaintyNanos;
    public double driftNanosPerSecond;
    public double driftUncertaintyNanosPerSecond;
    public long fullBiasNanos;
    public int hardwareClockDiscontinuityCount;
    public int leapSecond;
    public long timeNanos;
    public double timeUncertaintyNanos;
    public long elapsedRealtimeNanos;
    public double elapsedRealtimeUncertaintyNanos;

    public AmapGnssClock(GnssClock c) {
        biasNanos = c.hasBiasNanos() ? c.getBiasNanos() : Double.MAX_VALUE;
        biasUncertaintyNanos = c.hasBiasUncertaintyNanos() ? c.getBiasUncertaintyNanos() : -1.d;
        driftNanosPerSecond = c.hasDriftNanosPerSecond() ? c.getDriftNanosPerSecond() : Double.MAX_VALUE;
        driftUncertaintyNanosPerSecond = c.hasDriftUncertaintyNanosPerSecond() ? c.getDriftUncertaintyNanosPerSecond() : -1.d;
        fullBiasNanos = c.hasFullBiasNanos() ? c.getFullBiasNanos() : Long.MAX_VALUE;
        hardwareClockDiscontinuityCount = c.getHardwareClockDiscontinuityCount();
        leapSecond = c.hasLeapSecond() ? c.getLeapSecond() : -1;
        timeNanos = c.getTimeNanos();
        timeUncertaintyNanos = c.hasTimeUncertaintyNanos() ? c.getTimeUncertaintyNanos() : -1.d;
        elapsedRealtimeNanos = c.hasElapsedRealtimeNanos() ? c.getElapsedRealtimeNanos() : -1;
        elapsedRealtimeUncertaintyNanos = c.hasElapsedRealtimeUncertaintyNanos() ? c.getElapsedRealtimeUncertaintyNanos() : -1.d;
    }
}
