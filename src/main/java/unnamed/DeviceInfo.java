/*
 * Checks whether location is on for the device, through the location service of the app context.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;

/**
 * Device settings the app depends on.
 */
public class DeviceInfo {

    /** Whether location is switched on for the device. */
    public static boolean isLocationEnabled() {
        LocationManager manager = (LocationManager) AppContextHolder.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        // From API 28 the system-wide switch is read. Before that, location counts as on when
        // either the GPS or the network provider is enabled, so a device with network location
        // alone returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return manager.isLocationEnabled();
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
