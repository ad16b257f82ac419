/*
 * Builds a DrivePath from steps whose TMC segments carry traffic statuses. It checks that
 * RouteOverlay draws the path on a fresh AMap as one textured polyline, adds origin, destination
 * and via-point markers, frames the camera with the given padding and removes everything on clear.
 * The calls run in the order load, markers, zoom. A second route loaded into the same overlay is
 * framed without the first one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.valdevia.activity.NewMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MapRouteOverlayTest {

    /**
     * Takes coordinates as latitude, longitude pairs; the count has to be even, or the loop reads
     * past the end of the array.
     */
    private static TMC tmc(String status, double... latLng) {
        TMC tmc = new TMC();
        tmc.setStatus(status);
        for (int i = 0; i < latLng.length; i += 2) {
            tmc.getPolyline().add(new LatLonPoint(latLng[i], latLng[i + 1]));
        }
        return tmc;
    }

    @Test
    public void routeIsDrawnWithTrafficTexturesAndMarkersZoomedAndCleared() {
        Robolectric.buildActivity(NewMapActivity.class).setup();
        // A fresh map, so the counts below start from zero and are not mixed with the activity's
        // map.
        AMap map = new AMap();
        DriveStep step1 = new DriveStep();
        step1.setTMCs(Arrays.asList(tmc("畅通", 30, 114, 30.1, 114.1), tmc("拥堵", 30.2, 114.2)));
        DriveStep step2 = new DriveStep();
        step2.setTMCs(Collections.singletonList(tmc("未知", 30.3, 114.3)));
        DrivePath path = new DrivePath();
        path.setSteps(Arrays.asList(step1, step2));
        TrafficPoint via = new TrafficPoint();
        via.lat = "30.15";
        via.lng = "114.15";
        // The four paddings are left, top, right and bottom in that order, as the paddingTop 20
        // and paddingRight 30 checks below confirm.
        RouteOverlayParams params = new RouteOverlayParams(true, 1L, new LatLng(30, 114), new LatLng(30.3, 114.3),
                null, null, 10, 20, 30, 40, Collections.singletonList(via), null);
        RouteOverlay overlay = new RouteOverlay(map, path, params.origin, params.destination, params.originIcon,
                params.destinationIcon, params.points, params.extraPoints);

        overlay.loadRoute();
        overlay.addOriginDestMarkers();
        overlay.addPointMarkers();
        overlay.zoomToRoute(params.paddingLeft, params.paddingTop, params.paddingRight, params.paddingBottom);

        PolylineOptions line = map.polylines.get(0).getOptions();
        // Five points with four texture indices, one per segment between neighbouring points,
        // drawn from a list of five textures.
        assertEquals(5, line.getPoints().size());
        assertEquals(Arrays.asList(0, 0, 2, 4), line.customTextureIndex);
        assertEquals(5, line.customTextureList.size());
        // Origin, destination and the via point, each from the bundled art.
        assertEquals(3, map.markers.size());
        CameraUpdate zoom = map.getLastCameraUpdate();
        // The northeast corner reaches the destination's latitude, 30.3.
        assertEquals(30.3, zoom.bounds.northeast.latitude, 1e-9);
        assertEquals(30, zoom.paddingRight);
        assertEquals(20, zoom.paddingTop);

        // Clear takes off the polyline and every marker the overlay added, leaving the fresh map
        // empty.
        overlay.clear();
        assertTrue(map.polylines.isEmpty());
        assertTrue(map.markers.isEmpty());

        // the next route is framed alone
        DriveStep next = new DriveStep();
        next.setTMCs(Collections.singletonList(tmc("畅通", 40, 116, 40.1, 116.1)));
        // The drivePath field is swapped in place and loaded again without adding new markers.
        overlay.drivePath = new DrivePath();
        overlay.drivePath.setSteps(Collections.singletonList(next));
        overlay.loadRoute();
        overlay.zoomToRoute(0, 0, 0, 0);
        // The frame now starts at the new route's latitude 40, so nothing at the first route's
        // latitude 30 is kept in the bounds.
        assertEquals(40, map.getLastCameraUpdate().bounds.southwest.latitude, 1e-9);
    }

    @Test
    public void unknownTrafficStatusesUseTheLastTexture() {
        // Built with no path, origin or destination.
        RouteOverlay overlay = new RouteOverlay(new AMap(), null, null, null);
        // This status maps to index 3, while null gets 4, the last of the five textures.
        assertEquals(3, overlay.trafficStatusToIndex("严重拥堵"));
        assertEquals(4, overlay.trafficStatusToIndex(null));
        // Without an origin there is nothing to zoom to.
        overlay.zoomToRoute(0, 0, 0, 0);
        assertTrue(overlay.map.cameraUpdates.isEmpty());
    }
}
