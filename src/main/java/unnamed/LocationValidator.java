/*
 * Checks a fix before it is used: it must come from the "gps" provider and have finite latitude
 * and longitude in their ranges, and not both be zero.
 */
package unnamed;

import com.amap.location.support.bean.location.AmapLocation;

/**
 * Tells a usable GNSS fix: from the gps provider, with coordinates in range and not both zero.
 */
public class LocationValidator {

    public static boolean isValid(AmapLocation location) {
        if (location == null || !"gps".equals(location.getProvider())) {
            return false;
        }
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        // The NaN checks must come first: every comparison with NaN is false, so a NaN would pass
        // the range tests.
        if (Double.isNaN(lat) || Double.isNaN(lon) || lat < -90 || lat > 90 || lon < -180 || lon > 180) {
            return false;
        }
        // A fix at exactly (0, 0) is refused, while (0, 12.5) passes.
        return lat != 0 || lon != 0;
    }
}
