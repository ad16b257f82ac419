/*
 * Walks WalkNaviController through a whole walking navigation on the app's shared map with a stub
 * navigation engine. The route request comes from page JSON, and the run hands the planned path
 * back through the engine's listeners. Then come drawing and camera framing, live updates, a touch
 * that hides the car marker, arrival and cleanup. Every event the controller sends to the page
 * arrives as a JSON string at the callback given to startNaviWithRoute, and the tests look events
 * up by their type field. Further tests cover a route that cannot be requested and the traffic
 * bar's placement on screen.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.sctx.SCTXNaviView;
import com.amap.sctx.service.AMapNaviServiceImpl;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.ajx3.views.AmapAjxView;
import com.valdevia.ajx3.views.Ajx3CustomTrafficProgressView;
import com.valdevia.ajx3.views.WalkNextTurnTipView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapWalkNaviTest {

    /** The device's position, as the run gives it. */
    public static class Here implements LocationService {
        @Override
        public Location getLastKnownLocation(boolean fresh) {
            // Always reports 30, 114, the same point as the route's start.
            Location location = new Location("gps");
            location.setLatitude(30);
            location.setLongitude(114);
            return location;
        }

        @Override
        public Location getLastLocation(boolean fresh) {
            // Both location calls give the same fixed point, whatever fresh asks for.
            return getLastKnownLocation(fresh);
        }
    }

    /** Statistics go nowhere in a test run. */
    public static class NoStats implements StatisticsReporter {
        @Override
        public void report(String key, String action, String code, String message) {
        }

        @Override
        public void reportFailure(String key, String action, String code, String message) {
        }
    }

    /**
     * A new instance per test, so each test sees only the events of its own run.
     */
    private final List<JSONObject> events = new ArrayList<>();

    /**
     * Searches from the newest event back, so a repeated type gives the latest one; with no match
     * it fails, listing every event received.
     */
    private JSONObject last(int type) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (events.get(i).optInt("type") == type) {
                return events.get(i);
            }
        }
        throw new AssertionError("no event " + type + " in " + events);
    }

    /** The page's callback: keeps each event it is handed. */
    private JsFunctionCallback recorder() {
        // Parses the first argument as JSON and returns the result of add; a string that is not
        // JSON fails the test.
        return args -> {
            try {
                return events.add(new JSONObject((String) args[0]));
            } catch (org.json.JSONException e) {
                throw new AssertionError(e);
            }
        };
    }

    @Test
    public void walkNavigationPlansDrawsFollowsTellsThePageAndCleansUp() throws Exception {
        NewMapActivity activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        // The map is the app's one map: it keeps what earlier runs in this process drew.
        AMap map = ServiceLocator.getService(MapService.class).getAMap();
        // Taken before anything is drawn; the end of the run must return to these counts.
        int markersBefore = map.markers.size();
        int linesBefore = map.polylines.size();
        // Registered before the controller starts, so it reads the fixed location and drops
        // statistics.
        ComponentRegistry.register(LocationService.class, "Here", "main", Void.class, Here.class, -1, true, false);
        ComponentRegistry.register(StatisticsReporter.class, "NoStats", "main", Void.class, NoStats.class, -1, true, false);
        AMapNaviServiceImpl engine = (AMapNaviServiceImpl) SCTXServiceManager.getService(IAMapNaviService.class);
        Ajx3Page page = new Ajx3Page(activity);
        PageBundle params = new PageBundle();
        params.putString("url", new File("../src/main/res/drawable/page.js").getAbsolutePath());
        page.setPageParams(params);
        page.open();
        // A turn view on the same page; after the navigation info update below it has to show a
        // drawable.
        WalkNextTurnTipView turnView = new WalkNextTurnTipView(activity, page.getAjxView().getAjxContext());
        turnView.getProperty().updateAttribute("turnType", "0");

        WalkNaviController walk = WalkNaviController.getInstance();
        walk.startNaviWithRoute("{\"carIconRes\":\"path://navi_turn_start.png\",\"orderId\":\"o1\",\"routeType\":\"65000\","
                + "\"start\":{\"latitude\":30,\"longitude\":114,\"iconRes\":\"path://map_icon_origin.png\"},"
                + "\"end\":{\"latitude\":30.01,\"longitude\":114.01,\"iconRes\":\"path://map_icon_destination.png\"},"
                + "\"cameraPadding\":{\"left\":1,\"top\":2,\"right\":3,\"bottom\":4}}",
                recorder());
        // The last request sent to the engine ends at the end point from the JSON.
        assertEquals(30.01, engine.routeRequests.get(engine.routeRequests.size() - 1).getLatitude(), 0);

        // The engine planned this path.
        AMapNaviPath path = new AMapNaviPath();
        path.setCoordList(Arrays.asList(new NaviLatLng(30, 114), new NaviLatLng(30.005, 114.005), new NaviLatLng(30.01, 114.01)));
        path.setEndPoint(new NaviLatLng(30.01, 114.01));
        path.setBoundsForPath(new LatLngBounds(new LatLng(30, 114), new LatLng(30.01, 114.01)));
        // The stub engine does not plan; the path is set here and success is reported to every
        // listener by hand.
        engine.setNaviPath(path);
        for (AMapNaviListener listener : engine.listeners) {
            listener.onCalculateRouteSuccess(new AMapCalcRouteResult());
        }

        // Type 4 is the event sent on route success, and it carries the order id.
        assertEquals("o1", last(4).getString("orderId"));
        assertEquals(linesBefore + 1, map.polylines.size());
        assertEquals(3, walk.routeOverlay.polyline.getPoints().size());
        // The line holds all three path points, drawn with transparency 1.
        assertEquals(1f, walk.routeOverlay.polyline.transparency, 0f);
        // The car, start and end markers.
        assertEquals(markersBefore + 3, map.markers.size());
        // The right padding of 3 from the JSON was used to frame the route.
        assertEquals(3, map.getLastCameraUpdate().paddingRight);
        // Navigation was started once, with type 1.
        assertEquals(Arrays.asList(1), engine.startedNaviTypes);

        walk.startWalkNavi();
        for (AMapNaviListener listener : engine.listeners) {
            // Each listener gets, in order, a new location, info with icon type 2 and 800 left, a
            // spoken text, a weak GPS flag and a yaw recalculation.
            listener.onLocationChange(new AMapNaviLocation(new NaviLatLng(30.002, 114.002), 45f));
            NaviInfo info = new NaviInfo();
            info.setIconType(2);
            info.setPathRetainDistance(800);
            listener.onNaviInfoUpdate(info);
            listener.onGetNavigationText("turn left");
            listener.onGpsSignalWeak(true);
            listener.onReCalculateRouteForYaw();
        }
        // The car marker follows the reported location.
        assertEquals(30.002, walk.markerController.carMarker.getPosition().latitude, 0);
        assertEquals(800, last(1).getJSONObject("data").getInt("pathRetainDistance"));
        // The info update reached the turn view, which now holds an icon.
        assertNotNull(turnView.getmNextTurnTipView().getDrawable());
        assertEquals("turn left", last(8).getJSONObject("data").getString("content"));
        assertTrue(last(7).getJSONObject("data").getBoolean("GPSiSWeak"));
        // Some event of type 2 came out of the batch above; only its presence is checked.
        last(2);

        // A touch hides the car for 5 s.
        map.performTouch(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Touching the map hides the car and tells the page with isWalkOperating 1.
        assertEquals(1, last(3).getJSONObject("data").getInt("isWalkOperating"));
        assertFalse(walk.markerController.carMarker.isVisible());
        // Runs the main looper 5 s ahead, which fires the delayed task that shows the car again
        // and sends isWalkOperating 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(walk.markerController.carMarker.isVisible());
        assertEquals(0, last(3).getJSONObject("data").getInt("isWalkOperating"));

        for (AMapNaviListener listener : engine.listeners) {
            listener.onArriveDestination();
        }
        // Arrival sends a type 6 event.
        last(6);
        // Cleanup removes the controller's listeners and takes its markers and line off the map,
        // back to the counts taken at the start.
        walk.cleanupWalkNavi();
        assertTrue(engine.listeners.isEmpty());
        assertEquals(markersBefore, map.markers.size());
        assertEquals(linesBefore, map.polylines.size());
    }

    @Test
    public void aRouteThatCannotBeRequestedTellsThePage() throws Exception {
        Robolectric.buildActivity(NewMapActivity.class).setup();
        WalkNaviController walk = WalkNaviController.getInstance();
        // This request does not lead to a route request; the page gets a type 5 event with the
        // order id, and cleanup still runs on the shared controller.
        walk.startNaviWithRoute("{\"orderId\":\"o2\",\"routeType\":\"walk\","
                + "\"start\":{\"latitude\":30,\"longitude\":114},\"end\":{\"latitude\":30.01,\"longitude\":114.01}}",
                recorder());
        assertEquals("o2", last(5).getString("orderId"));
        walk.cleanupWalkNavi();
    }

    @Test
    public void trafficBarIsPlacedInsideTheViewAndShownOnRequest() {
        NewMapActivity activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        AmapAjxView page = new AmapAjxView(activity);
        page.load("page.js", null, "traffic");
        Ajx3CustomTrafficProgressView view = new Ajx3CustomTrafficProgressView(activity, page.getAjxContext());
        // The bar is drawn by the navi view, which keeps its position and size in its tmc fields.
        SCTXNaviView navi = ServiceLocator.getService(MapService.class).getMapScreenInfo().getNaviView();

        view.getProperty().updateAttribute("borderWidth", "2");
        // isShow given as the string true switches the bar on.
        view.getProperty().updateAttribute("isShow", "true");
        assertTrue(navi.trafficProgressBarEnabled);
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(300, 120);
        root.addView(view, params);
        // Idling runs the layout pass, after which the view has a place on screen and the bar's
        // frame is set from it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] at = new int[2];
        view.getLocationOnScreen(at);

        // Border 2 and 4 dp insets (4 px here) on each side.
        assertEquals(at[0] + 6, navi.tmcX);
        // 300 wide minus 6 on each side is 288; 120 tall minus 12 is 108.
        assertEquals(at[1] + 6, navi.tmcY);
        assertEquals(288, navi.tmcWidth);
        assertEquals(108, navi.tmcHeight);

        // moved, same size: the bar follows; a pass that changes nothing leaves it there
        params.leftMargin = 40;
        // Margins of 40 and 200 move the bar by the same amounts, to 46 and 206 past the old
        // origin.
        params.topMargin = 200;
        view.setLayoutParams(params);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(at[0] + 46, navi.tmcX);
        assertEquals(at[1] + 206, navi.tmcY);
        // A layout that changes nothing leaves the bar's frame where it was.
        view.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(at[0] + 46, navi.tmcX);
        assertEquals(at[1] + 206, navi.tmcY);
        assertEquals(288, navi.tmcWidth);
        view.getProperty().updateAttribute("isShow", true);
        assertFalse(navi.trafficProgressBarEnabled);
    }
}
