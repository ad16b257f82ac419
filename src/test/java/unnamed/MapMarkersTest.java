/*
 * Drives MapOverlayManager on the app's one AMap after NewMapActivity starts. Markers arrive as
 * page JSON through handleUpdate, taps swap their icons and send an event to the page's registered
 * callback, and a later update removes them. Heatmaps are checked against a point limit and an off
 * switch. Both are read from a CloudConfigService that the run registers itself, and its answer
 * lives in a static field that each test sets before use.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.Marker;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.AjxContextImpl;
import com.valdevia.activity.NewMapActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapMarkersTest {

    // Placeholder art of the app: a 16x20 and a 12x12 picture.
    static final File RES = new File("../src/main/res/drawable").getAbsoluteFile();
    static final String SELECTED = new File(RES, "navi_turn_left.png").getPath();

    /** The cloud config, as the run sets it. */
    public static class Cloud implements CloudConfigService {
        /**
         * Static, so the registered Cloud class and the tests share it; it keeps its value across
         * tests in the same process.
         */
        static String config = "";

        @Override
        public String getConfigValue(String key, String defaultValue) {
            // Only this one key gets the run's JSON; every other key falls back to the caller's
            // default.
            return "ajx_cloud_nativeCloud".equals(key) ? config : defaultValue;
        }
    }

    private AMap map;
    private MapOverlayManager manager;

    @Before
    public void start() {
        Robolectric.buildActivity(NewMapActivity.class).setup();
        map = ServiceLocator.getService(MapService.class).getAMap();
        manager = MapOverlayManager.getInstance();
        // Registers Cloud as the CloudConfigService, so the manager reads the config set here.
        ComponentRegistry.register(CloudConfigService.class, "Cloud", "main", Void.class, Cloud.class, -1, true, false);
    }

    @Test
    public void markersFromPageJsonAreAddedSelectedByTapAndRemoved() {
        // The page's bundle is the drawable folder, so path:// names its pictures.
        Ajx.getInstance().putAjxContext(7L, new AjxContextImpl(new File(RES, "page.js").getPath()));
        List<String> sent = new ArrayList<>();
        // The tap event goes to the callbacks stored under its event name; this one records the
        // JSON string it is handed.
        AjxCallbackRegistry.getInstance().getCallbacks().put("markAnnotationViewTap",
                Collections.singletonList(args -> sent.add((String) args[0])));
        String marker = "{\"id\":5,\"iconPath\":\"path://map_icon_origin.png\",\"selectedIconPath\":\"file://"
                + SELECTED + "\",\"lat\":30.5,\"lng\":114.3}";

        // Counted first because the map is shared and may already hold markers from earlier tests.
        int before = map.markers.size();
        manager.handleUpdate(7L, "{\"animate\":true,\"zoom\":16,\"ids\":[" + marker + "]}", 1);

        assertEquals(before + 1, map.markers.size());
        Marker m = manager.markers.get(5);
        // Width 16 marks the normal icon and 12 the selected one, from the two pictures noted
        // above.
        assertEquals(16, m.getOptions().getIcon().getBitmap().getWidth());
        // Drops in from 0.005 degrees north to its place.
        assertEquals(30.505, m.getPosition().latitude, 1e-9);
        assertTrue(m.animationStarted);
        // The zoom in the update JSON moved the camera.
        assertEquals(16f, map.getCameraPosition().zoom, 0f);

        map.performMarkerClick(m);
        assertEquals("{\"params\":{\"handle\":5},\"eventName\":\"markAnnotationViewTap\"}", sent.get(0));
        // The tap selected the marker, so it now shows the 12-pixel selected icon.
        assertEquals(12, m.getOptions().getIcon().getBitmap().getWidth());
        // A second tap on the selected marker gives it its normal icon back.
        map.performMarkerClick(m);
        assertEquals(16, m.getOptions().getIcon().getBitmap().getWidth());
        // The page can also select a marker directly by id; selectedState true brings back the
        // selected icon.
        manager.onMarkerSelected("{\"id\":5,\"selectedState\":true}");
        assertEquals(12, m.getOptions().getIcon().getBitmap().getWidth());

        // Update type 3 with the marker's id takes it off the map and destroys it.
        manager.handleUpdate(7L, "{\"marks\":[{\"id\":5}]}", 3);
        assertEquals(before, map.markers.size());
        assertTrue(m.destroyed);
    }

    @Test
    public void heatmapIsAddedWithinTheCloudLimitAndCleared() {
        // A limit of two points, so the three-point heatmap below is refused.
        Cloud.config = "{\"COMMON\":{\"tileOverlayConfig\":{\"tileOverlayPointLimitNum\":2}}}";
        String points = "{\"lat\":30,\"lng\":114,\"weight\":2},{\"lat\":30.1,\"lng\":114.1}";
        // Cleared so that the log search below sees only messages from this test.
        ShadowLog.clear();

        // Starts from no tile overlays, whatever earlier tests left on the shared map.
        manager.clearTileOverlays(null);
        manager.addHeatmap("{\"id\":9,\"points\":[" + points + ",{\"lat\":30.2,\"lng\":114.2}]}");
        assertTrue(map.tileOverlays.isEmpty());
        // A refused heatmap adds nothing and shows up only as a log message with this key.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("ajx.tileOverlayPointOverStepLimit")));

        // Two points fit the limit; the radius and the two colours with their start points become
        // the provider's radius and gradient.
        manager.addHeatmap("{\"id\":8,\"radius\":30,\"colors\":[\"#00FF00\",\"#FF0000\"],\"startPoints\":[0.2,1],"
                + "\"points\":[" + points + "]}");
        assertEquals(1, map.tileOverlays.size());
        HeatmapTileProvider provider = map.tileOverlays.get(0).options.tileProvider;
        assertEquals(2, provider.data.size());
        assertEquals(30, provider.radius);
        assertEquals(2, provider.gradient.colors.length);

        // A null argument clears every tile overlay, here the one just added.
        manager.clearTileOverlays(null);
        assertTrue(map.tileOverlays.isEmpty());

        // The cloud can switch tile overlays off.
        Cloud.config = "{\"COMMON\":{\"tileOverlayConfig\":{\"tileOverlayUnable\":true}}}";
        manager.addHeatmap("{\"id\":8,\"points\":[" + points + "]}");
        assertTrue(map.tileOverlays.isEmpty());
    }
}
