package com.amap.location.support.bean.location;

import android.location.Location;
import android.os.Bundle;

/**
 * Stand-in for the location SDK's fix: reads an Android Location; the SDK's extra attributes
 * (type, diagnosisType, subType, iod, iodConfidence and the optional ones) are the Location's
 * extras of the same names.
 */
public class AmapLocation {

    protected final Location location;

    public AmapLocation(Location location) {
        this.location = location;
    }

    protected Bundle extras() {
        Bundle extras = location.getExtras();
        return extras != null ? extras : Bundle.EMPTY;
    }

    public String getProvider() {
        return location.getProvider();
    }

    public long getLocationUtcTime() {
        return location.getTime();
    }

    public long getLocationTickTime() {
        return location.getElapsedRealtimeNanos() / 1000000L;
    }

    public double getLatitude() {
        return location.getLatitude();
    }

    public double getLongitude() {
        return location.getLongitude();
    }

    public double getAltitude() {
        return location.getAltitude();
    }

    public float getSpeed() {
        return location.getSpeed();
    }

    public float getBearing() {
        return location.getBearing();
    }

    public float getAccuracy() {
        return location.getAccuracy();
    }

    public float getVerticalAccuracyMeters() {
        return location.getVerticalAccuracyMeters();
    }

    public float getSpeedAccuracyMetersPerSecond() {
        return location.getSpeedAccuracyMetersPerSecond();
    }

    public float getBearingAccuracyDegrees() {
        return location.getBearingAccuracyDegrees();
    }

    public int getType() {
        return extras().getInt("type", 0);
    }

    public int getDiagnosisType() {
        return extras().getInt("diagnosisType", 0);
    }

    public int getSubType() {
        return extras().getInt("subType", 0);
    }

    public int getIod() {
        return extras().getInt("iod", 0);
    }

    public int getIodConfidence() {
        return extras().getInt("iodConfidence", 0);
    }

    public Object getOptAttr(String key) {
        return extras().get(key);
    }

    public int getOptAttrInt(String key, int defaultValue) {
        return extras().getInt(key, defaultValue);
    }

    public double getOptAttrDouble(String key, double defaultValue) {
        return extras().getDouble(key, defaultValue);
    }
}
