/*
 * Defines the app's source of location fixes. Two default methods read values from the extras
 * bundle of the fix that getLastKnownLocation(false) returns. A missing fix and a missing bundle
 * are both handled, so callers always get a number or a string back.
 */
package unnamed;

import android.location.Location;
import android.os.Bundle;

/**
 * The app's location source.
 */
public interface LocationService {

    /** The last fix known, or null; fresh asks for one no older than the current fix. */
    Location getLastKnownLocation(boolean fresh);

    Location getLastLocation(boolean fresh);

    /** Satellites used in the last fix: its "satellites" extra, 0 without one. */
    default int getGpsSatelliteCount() {
        // The satellite count comes from the non-fresh fix, whatever freshness the caller would
        // want.
        Location location = getLastKnownLocation(false);
        Bundle extras = location == null ? null : location.getExtras();
        return extras == null ? 0 : extras.getInt("satellites", 0);
    }

    /** Administrative area code of the last fix: its "adcode" extra, empty without one. */
    default String getAdCode() {
        Location location = getLastKnownLocation(false);
        Bundle extras = location == null ? null : location.getExtras();
        String adcode = extras == null ? null : extras.getString("adcode");
        // A fix without an "adcode" extra yields "", never null.
        return adcode == null ? "" : adcode;
    }
}
