/*
 * Checks that NetworkLocationTracker registers one network-provider request with the configured
 * interval when started. It also checks that the first network location it receives stops tracking
 * and removes that request. The test grants fine location permission before starting the tracker.
 * It idles the main looper, which the tracker is built on, before checking the result.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.location.support.handler.AmapLooper;
import com.valdevia.activity.NewMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocNetworkLocationTest {

    @Test
    public void oneNetworkFixEndsTheRequest() {
        Application app = Robolectric.buildActivity(NewMapActivity.class).setup().get().getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationConfig options = new LocationConfig();
        options.interval = 4000;
        NetworkLocationTracker tracker = new NetworkLocationTracker(new AmapLooper(Looper.getMainLooper()), options);
        // After start with the "test" argument, the started flag is set.
        tracker.start("test");
        assertTrue(tracker.started);
        // The 4000 ms interval is carried from LocationConfig to the listener.
        assertEquals(4000, tracker.listener.getInterval());
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        assertEquals(1, shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(22.5);
        fix.setLongitude(114.1);
        shadowOf(locations).simulateLocation(fix);
        // The delivery runs only when the main looper idles.
        ShadowLooper.idleMainLooper();
        assertFalse(tracker.started);
        // A request count of zero shows the listener was unregistered, not just that the flag
        // changed.
        assertEquals(0, shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).size());
    }
}
