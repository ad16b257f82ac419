/*
 * Turns a permission result into GPS updates. onPermission checks three things before it starts
 * anything: updates are not already running, the result is for fine or coarse location, and fine
 * location is really granted. It then asks the system's LocationManager for GPS updates. The one
 * listener field sends each fix to onUpdate on the main looper, and onUpdate keeps only the
 * newest. isUpdating tells whether the request was made.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Starts GPS updates for the main view once fine location is granted, and keeps the latest
 * location that reaches it.
 */
public class LocationHelper {

    private final Activity activity;
    private boolean updating;
    private Object lastUpdate;

    /**
     * The listener is one field so that the same instance is always the one handed to
     * requestLocationUpdates.
     */
    private final LocationListener listener = location -> onUpdate((Object) location);

    public LocationHelper(Activity activity) {
        this.activity = activity;
    }

    /** A permission was handled: a granted location permission starts the updates. */
    @SuppressLint("MissingPermission")
    public void onPermission(String permission) {
        // A coarse-location result goes on only if fine location is granted too. A grant of coarse
        // alone starts nothing.
        if (updating || !(Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)
                || Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission))
                || activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // On a device without a GPS provider, updating stays false, so a later permission result
        // tries again.
        if (manager != null && manager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            // This asks for a fix every 1000 ms with no minimum distance, and the callbacks come
            // on the main thread.
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, listener, Looper.getMainLooper());
            updating = true;
        }
    }

    public void onUpdate(Object update) {
        lastUpdate = update;
    }

    public boolean isUpdating() {
        return updating;
    }
}
