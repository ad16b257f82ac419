/*
 * Tracks whether passive GNSS fixes keep arriving: each valid fix sets state to 0 and restarts a
 * delayMs timer, and if the timer expires with no new fix, state becomes 1. callback.onChanged
 * fires only when the state differs from previousState, so repeated fixes or repeated timeouts do
 * not notify twice. onStart registers the passive listener and arms the timer; onStop cancels
 * both. isTargetState reports whether the current state equals the targetState given to the
 * constructor.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapLocationListener;

public class GnssLocationStrategy extends DataSourceTask {

    /**
     * The 5000 ms default is replaced by the constructor argument.
     */
    public int delayMs = 5 * 1000;
    public int targetState = -1;

    public Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            state = 1;
            if (previousState != state) {
                callback.onChanged();
            }
            previousState = state;
        }
    };

    public AmapLocationListener locationListener = new AmapLocationListener("Gather_GnssStgy") {
        @Override
        public void onLocationChanged(AmapLocation location) {
            // Invalid fixes neither change the state nor restart the timer.
            if (!LocationValidator.isValid(location)) {
                return;
            }

            state = 0;
            if (previousState != state) {
                callback.onChanged();
            }
            previousState = state;

            AmapHandler currentHandler = handler;
            if (null != currentHandler) {
                currentHandler.removeCallbacks(timeoutTask);
                // Removing before posting keeps a single pending timeout, counted from the latest
                // valid fix.
                handler.postDelayed(timeoutTask, delayMs);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {}

        @Override
        public void onProviderEnabled(String provider) {}

        @Override
        public void onStatusChanged(String provider, int status) {}
    };

    public GnssLocationStrategy(
            AmapLooper looper,
            TaskCallback callback,
            int delayMs,
            int targetState) {
        super(looper, callback);

        this.delayMs = delayMs;
        this.targetState = targetState;
    }

    @Override
    public boolean isTargetState() {
        return state == targetState;
    }

    @Override
    public void onStop() {
        handler.removeCallbacks(timeoutTask);
        AmapContext.getSignalManager().getGnss().removePassiveUpdates(locationListener);
    }

    @Override
    public void onStart() {
        AmapContext.getSignalManager()
                   .getGnss()
                   .requestPassiveUpdates(locationListener, minTime);
        AmapHandler currentHandler = handler;
        if (null != currentHandler) {
            currentHandler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, delayMs);
        }
    }
}
