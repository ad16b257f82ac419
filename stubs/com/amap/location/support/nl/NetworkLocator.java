package com.amap.location.support.nl;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapLooper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the location SDK's network locator: network fixes come from Android's network
 * provider; with useCache the last known network fix is handed on first.
 */
public class NetworkLocator {

    private final Map<NetworkLocationListener, LocationListener> listeners = new HashMap<>();

    private static LocationManager locationManager() {
        return (LocationManager) AmapContext.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public synchronized void requestLocationUpdates(final NetworkLocationListener listener, boolean useCache, AmapLooper looper) {
        if (listeners.containsKey(listener)) {
            return;
        }
        LocationListener androidListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new AmapLocationNetwork(location), new AmapFps(location.getTime()));
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        listeners.put(listener, androidListener);
        LocationManager manager = locationManager();
        if (useCache) {
            Location last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last != null) {
                androidListener.onLocationChanged(last);
            }
        }
        manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, listener.getInterval(), 0f, androidListener, looper.getLooper());
    }

    public synchronized void removeUpdates(NetworkLocationListener listener) {
        LocationListener androidListener = listeners.remove(listener);
        if (androidListener != null) {
            locationManager().removeUpdates(androidListener);
        }
    }
}
