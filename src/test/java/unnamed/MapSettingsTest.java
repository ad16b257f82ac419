/*
 * Checks three parts of app setup after NewMapActivity starts. MapConfig from the ServiceLocator
 * reads values written to the shared preferences file. SettingsHolder.Builder produces holders
 * that keep the display they were built with. NotificationGroup registers a route channel group
 * with the notification manager.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;

import com.valdevia.activity.NewMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapSettingsTest {

    @Test
    public void settingsAreReadThroughTheProxyAndTheRouteGroupIsCreated() {
        NewMapActivity activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        // commit writes synchronously, so the values are in place before MapConfig reads them.
        activity.getSharedPreferences(SettingsFactory.PREFS, Context.MODE_PRIVATE).edit()
                .putString("clientType", "driver").putInt("routeLineWidth", 12).putBoolean("darkMode", true).commit();

        MapConfig config = ServiceLocator.getService(MapConfig.class);
        assertEquals("driver", config.getClientType());
        assertEquals(12, config.getRouteLineWidth());
        assertTrue(config.isDarkMode());

        DisplaySettings display = new DisplaySettings();
        SettingsHolder.Builder builder = new SettingsHolder.Builder().withDisplay(display);
        SettingsHolder first = builder.build();
        // Changing the builder after build leaves the holder already built unchanged; only the
        // next build sees the null display.
        builder.withDisplay(null);
        assertSame(display, first.getDisplay());
        assertNull(builder.build().getDisplay());

        NotificationManager notifications = activity.getSystemService(NotificationManager.class);
        // The name is set from the activity first, then the groups are created and registered with
        // the manager.
        NotificationGroup.initRouteGroupName(activity);
        NotificationGroup.createNotificationGroups(notifications);
        assertEquals("Orders", notifications.getNotificationChannelGroup("ROUTE").getName().toString());
    }
}
