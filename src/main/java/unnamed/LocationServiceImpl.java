/*
 * Reads the last-known fix of every provider that the system LocationManager lists, and returns
 * the newest of them by timestamp. The manager is fetched again from the app context on each call.
 * A missing manager gives null. getLastLocation gives the same result as getLastKnownLocation.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Location through Android's LocationManager: the newest last-known fix of its providers.
 */
public class LocationServiceImpl implements LocationService {

    public LocationManager manager() {
        return (LocationManager) AppContextHolder.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    public Location getLastKnownLocation(boolean fresh) {
        LocationManager manager = manager();
        Location best = null;
        if (manager == null) {
            return null;
        }
        // getProviders(false) lists disabled providers as well, so a fix cached by a provider that
        // is now off can still be chosen.
        for (String provider : manager.getProviders(false)) {
            Location location;
            try {
                location = manager.getLastKnownLocation(provider);
            } catch (SecurityException e) {
                continue;
            }
            // Only a strictly newer time replaces the best fix, so on a tie the provider listed
            // first wins.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }

    @Override
    public Location getLastLocation(boolean fresh) {
        return getLastKnownLocation(fresh);
    }
}
