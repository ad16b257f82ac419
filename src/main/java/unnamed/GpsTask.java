/*
 * Tracks whether GPS fixes are arriving: onStart registers a listener with the LocationManager,
 * each fix stores the location, sets state 1 and restarts a timer, and the timer or a disabled
 * provider sets state 0. Listener callbacks are delivered on the looper passed in, and the timer
 * is posted to the inherited handler. onStop cancels the timer and removes the listener, so both
 * must be undone together.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapLooper;

/**
 * GPS provider task: asks Android for GPS fixes every delayMs; ready (state 1) once a fix came and
 * not ready (state 0) when none came for timeoutMs or the provider is off.
 */
public class GpsTask extends DataSourceTask {

    public final int delayMs;
    public final int timeoutMs;
    public Location lastLocation;
    public LocationManager locationManager;

    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            updateState(0);
        }
    };

    public LocationListener gpsListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
            updateState(1);
            restartTimeout();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
            updateState(0);
        }
    };

    public GpsTask(AmapLooper looper, TaskCallback callback, int delayMs, int timeoutMs) {
        super(looper, callback);
        this.delayMs = delayMs;
        this.timeoutMs = timeoutMs;
    }

    /**
     * Removing first keeps at most one pending timeout, so each fix moves the deadline timeoutMs
     * ahead; a timeoutMs of 0 or less turns the timeout off, and state then stays 1 after the
     * first fix.
     */
    private void restartTimeout() {
        handler.removeCallbacks(timeoutTask);
        if (timeoutMs > 0) {
            handler.postDelayed(timeoutTask, timeoutMs);
        }
    }

    @Override
    public void onStart() {
        locationManager = (LocationManager) AmapContext.getContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            // delayMs is passed as the minimum time between updates and 0f as the minimum
            // distance, so only time limits how often fixes come.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, delayMs, 0f, gpsListener, looper.getLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            // No permission or no GPS provider: never ready.
            updateState(0);
            return;
        }
        // The timer is armed before any fix has come, so state falls to 0 if no fix arrives within
        // timeoutMs.
        restartTimeout();
    }

    @Override
    public void onStop() {
        handler.removeCallbacks(timeoutTask);
        // locationManager is still null if onStop runs before onStart.
        if (locationManager != null) {
            locationManager.removeUpdates(gpsListener);
        }
    }

    @Override
    public boolean isTargetState() {
        return state == 1;
    }
}
