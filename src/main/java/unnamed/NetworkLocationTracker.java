/*
 * Asks AmapContext's network locator for location updates on the given looper, and stops after the
 * first result because onLocationChanged calls stop. started keeps the listener from being
 * registered or removed twice.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.nl.NetworkLocationListener;

public class NetworkLocationTracker {
    public NetworkLocationListener listener;
    public AmapLooper looper;
    public boolean started;
    public LocationConfig options;

    public NetworkLocationTracker(AmapLooper looper, CollectConfig options) {
        this.listener = new NetworkLocationListener(4) {
            @Override
            public void onLocationChanged(AmapLocationNetwork location, AmapFps fps) {
                NetworkLocationTracker.this.stop();
            }
        };
        // options is cast to LocationConfig, so passing any other CollectConfig type throws
        // ClassCastException here.
        this.options = (LocationConfig)options;
        this.looper = looper;
    }

    public void start(String name) {
        if (!this.started) {
            // The update interval comes from the options given to the constructor.
            this.listener.setInterval(this.options.interval);
            this.listener.setOnlayOnline(true);
            AmapContext.getNetworkLocator().requestLocationUpdates(this.listener, false, this.looper);
        }

        this.started = true;
    }

    /**
     * Removes updates only if they were requested; calling it again does nothing.
     */
    public final void stop() {
        if (this.started) {
            AmapContext.getNetworkLocator().removeUpdates(this.listener);
        }

        this.started = false;
    }

    public void release() {
    }
}
