package com.amap.location.support.signal.gnss;

import android.content.Context;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementsEvent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the location SDK's GNSS signal source: passive fixes and raw measurements come from
 * Android's LocationManager.
 */
public class GnssSignal {

    private final Map<AmapLocationListener, LocationListener> passive = new HashMap<>();
    private final Map<AmapGnssMeasurementListener, GnssMeasurementsEvent.Callback> measurements = new HashMap<>();

    private static LocationManager locationManager() {
        return (LocationManager) AmapContext.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static Looper currentLooper() {
        Looper looper = Looper.myLooper();
        return looper != null ? looper : Looper.getMainLooper();
    }

    /** An Android fix as the SDK's fix: network fixes as AmapLocationNetwork. */
    public static AmapLocation toAmapLocation(Location location) {
        if (LocationManager.NETWORK_PROVIDER.equals(location.getProvider())) {
            return new AmapLocationNetwork(location);
        }
        return new AmapLocation(location);
    }

    public synchronized void requestPassiveUpdates(final AmapLocationListener listener, long minTime) {
        if (passive.containsKey(listener)) {
            return;
        }
        LocationListener androidListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(toAmapLocation(location));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                listener.onStatusChanged(provider, status);
            }

            @Override
            public void onProviderEnabled(String provider) {
                listener.onProviderEnabled(provider);
            }

            @Override
            public void onProviderDisabled(String provider) {
                listener.onProviderDisabled(provider);
            }
        };
        passive.put(listener, androidListener);
        locationManager().requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, minTime, 0f, androidListener, currentLooper());
    }

    public synchronized void removePassiveUpdates(AmapLocationListener listener) {
        LocationListener androidListener = passive.remove(listener);
        if (androidListener != null) {
            locationManager().removeUpdates(androidListener);
        }
    }

    public synchronized boolean registerGnssMeasurementsCallback(final AmapGnssMeasurementListener listener, AmapLooper looper) {
        if (measurements.containsKey(listener)) {
            return true;
        }
        GnssMeasurementsEvent.Callback callback = new GnssMeasurementsEvent.Callback() {
            @Override
            public void onGnssMeasurementsReceived(GnssMeasurementsEvent event) {
                List<AmapGnssMeasurement> list = new ArrayList<>();
                for (GnssMeasurement m : event.getMeasurements()) {
                    list.add(new AmapGnssMeasurement(m));
                }
                listener.onGnssMeasurementsReceived(list, new AmapGnssClock(event.getClock()));
            }

            @Override
            public void onStatusChanged(int status) {
                listener.onStatusChanged(status);
            }
        };
        measurements.put(listener, callback);
        Looper target = looper != null ? looper.getLooper() : currentLooper();
        return locationManager().registerGnssMeasurementsCallback(callback, new Handler(target));
    }

    public synchronized void unregisterGnssMeasurementsCallback(AmapGnssMeasurementListener listener) {
        GnssMeasurementsEvent.Callback callback = measurements.remove(listener);
        if (callback != null) {
            locationManager().unregisterGnssMeasurementsCallback(callback);
        }
    }
}
