/*
 * Exercises OverlayManager, which hands out integer handles for what it adds to an AMap. It covers
 * image overlays made from page snapshots, points that use them as icons, groups of points,
 * polygons with switchable styles, and lines the camera can be fitted to. It also covers a heat
 * map layer with a count query and scenes passed to the navigation engine. Calls such as
 * addPointToGroup, setPolygonStyle or removeGroup take those handles, so they only work after the
 * matching add call.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.model.HeatMapLayer;
import com.amap.sctx.service.AMapNaviServiceImpl;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.minimap.ajx3.context.AjxContextImpl;
import com.valdevia.activity.NewMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapOverlaysTest {

    @Test
    public void overlaysComeFromTheirJsonAndTheCameraFitsTheLines() {
        Robolectric.buildActivity(NewMapActivity.class).setup();
        AMap map = ServiceLocator.getService(MapService.class).getAMap();
        OverlayManager om = new OverlayManager();
        AjxContextImpl page = new AjxContextImpl("/page.js");
        // addImageOverlay looks up its picture by this node name in the page's snapshots.
        page.getJsContext().putSnapshot("node1", Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888));

        // The 20x10 snapshot is scaled to the width and height in the JSON, so the point's icon is
        // 40 wide.
        int image = om.addImageOverlay(page, "#FFFFFF", 2.0, "node1", "{\"width\":40,\"height\":20}");
        int group = om.addGroup(map, "{\"name\":\"stations\",\"level\":1}");
        int point = om.addPoint(map, "{\"lat\":30,\"lng\":114,\"imageId\":" + image + ",\"value\":3}");
        // A point without coordinates returns -1 in place of a handle and adds no marker, so the
        // last marker is still the one with the image icon.
        assertEquals(-1, om.addPoint(map, "{}"));
        assertEquals(40, map.markers.get(map.markers.size() - 1).getOptions().getIcon().getBitmap().getWidth());
        om.addPointToGroup(group, point);
        assertEquals(1, om.getGroupCount(group));
        assertArrayEquals(new Object[]{30.0, 114.0}, om.getPointCoordinates(point));
        // With these arguments the group's points are hidden, as the next assertion checks.
        om.setGroupVisible(group, 1, 1);
        assertFalse(((com.valdevia.ajx3.modules.sdk.PointItem) om.findOverlay(point)).marker.isVisible());

        int polygon = om.addPolygon(map, "{\"points\":[{\"lat\":0,\"lng\":0},{\"lat\":0,\"lng\":3},{\"lat\":3,\"lng\":0}],"
                + "\"styles\":[{\"fillColor\":\"#FF0000\"},{\"fillColor\":\"#00FF00\"}]}");
        // Picks the second style by index, whose fill #00FF00 is Color.GREEN.
        om.setPolygonStyle(polygon, 1);
        assertEquals(Color.GREEN, map.polygons.get(0).options.fillColor);
        // The centre is the mean of the three corners: (0+0+3)/3 = 1 for latitude and (0+3+0)/3 =
        // 1 for longitude.
        assertArrayEquals(new Object[]{1.0, 1.0}, om.getPolygonCenter(polygon));

        om.addLine(map, "{\"points\":[{\"lat\":30,\"lng\":114},{\"lat\":31,\"lng\":115}]}");
        // With no padding given, the camera is fitted to the bounds of the lines, here (30,114) to
        // (31,115).
        om.setMapPadding(map, null);
        CameraUpdate fit = map.getLastCameraUpdate();
        assertEquals(30, fit.bounds.southwest.latitude, 0);
        assertEquals(115, fit.bounds.northeast.longitude, 0);

        om.setHeatMapData(map, "{\"weight_data\":[{\"latitude\":30,\"longitude\":114,\"count\":4},"
                + "{\"latitude\":30,\"longitude\":114,\"count\":3}],\"colors\":[\"#FF0000\",\"#0000FF\"]}");
        // Both entries share one position, so the query returns their summed count, 4 + 3 = 7.
        assertEquals("{\"count\":7}", om.queryHeatCount("{\"latitude\":30,\"longitude\":114}"));

        AMapNaviServiceImpl engine = (AMapNaviServiceImpl) SCTXServiceManager.getService(IAMapNaviService.class);
        om.addOverlayScene("{\"grid_heatmap\":{\"cells\":[]}}");
        assertEquals("grid_heatmap", engine.scenes.get(0).type);

        // Removing a group also drops its points from the handle table.
        om.removeGroup(group);
        assertNull(om.findOverlay(point));
        om.clearAll();
        assertTrue(map.polygons.isEmpty());
        om.removeOverlayScene();
        assertTrue(engine.scenes.isEmpty());
    }

    @Test
    public void heatMapLayerIsReplacedEvenWhenHiddenAndKeptOnBadJson() {
        AMap map = new AMap();
        OverlayManager om = new OverlayManager();
        String data = "{\"weight_data\":[{\"latitude\":1,\"longitude\":2,\"count\":1}],\"colors\":[\"#FF0000\"]}";
        om.setHeatMapData(map, data);
        HeatMapLayer first = om.heatMapLayer;
        first.setVisible(false);

        // Setting data again destroys the old layer even though it was hidden, so only one layer
        // stays on the map.
        om.setHeatMapData(map, data);
        assertTrue(first.destroyed);
        assertEquals(1, map.heatMapLayers.size());

        // Data without weight_data, and next a colour that cannot be parsed, leave the current
        // layer on the map and undestroyed.
        om.setHeatMapData(map, "{\"colors\":[]}");
        assertEquals(1, map.heatMapLayers.size());
        assertFalse(om.heatMapLayer.destroyed);
        om.setHeatMapData(map, data.replace("#FF0000", "reddish"));
        assertEquals(1, map.heatMapLayers.size());
        assertFalse(om.heatMapLayer.destroyed);
        // Query JSON that cannot be parsed gives an empty string rather than a count.
        assertEquals("", om.queryHeatCount("not json"));
    }

    @Test
    public void aRangeGivenOneBoundIsOpenOnTheOther() {
        OverlayManager om = new OverlayManager();
        om.setRangeMax(1, 10);
        om.setRangeMin(2, -10);
        ValueRange upTo10 = om.getRanges().get(1);
        // Only the given bound is exact; the checks only require the other side to reach past ±5,
        // not a particular value.
        assertTrue(upTo10.min <= -5 && upTo10.max == 10);
        assertTrue(om.getRanges().get(2).max >= 5);
    }
}
