/*
 * Base for heading sources that rotate a map marker. A subclass takes the marker and starts and
 * stops its sensor listening through register and unregister. getDeclination supplies the
 * correction that turns a magnetic heading into a true one.
 */
package unnamed;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.location.Location;
import android.location.LocationManager;

import com.amap.api.maps.model.Marker;

/**
 * Turns a map marker with the device's heading; subclasses listen to a sensor.
 */
public abstract class RotationBase {

    public abstract void setMarker(Marker marker);

    public abstract void register();

    public abstract void unregister();

    /**
     * Magnetic declination in degrees at the last known position, so a magnetic heading becomes a
     * true one; 0 when no position is known.
     */
    public float getDeclination(Context context) {
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // The last GPS fix is preferred; the network provider's fix is used only when GPS has
            // none.
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (location == null) {
                return 0f;
            }
            // GeomagneticField takes degrees, metres and milliseconds since the epoch, which are
            // the units Location reports, so the values are passed through unchanged.
            GeomagneticField field = new GeomagneticField((float) location.getLatitude(),
                    (float) location.getLongitude(), (float) location.getAltitude(), location.getTime());
            return field.getDeclination();
        } catch (SecurityException e) {
            return 0f;
        }
    }
}
