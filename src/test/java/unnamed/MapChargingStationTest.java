/*
 * Checks that PointMarker parses a charging station JSON object, validates it and copies it. It
 * also checks that ChargingStationOverlayView binds a marker to its views, measures them and draws
 * a bitmap, keeping the icon in BitmapCache. The icon URL points to a drawable by a path relative
 * to the working directory. Normal, selected and weakened markers are rendered in turn through the
 * same renderer, and each assertion reads the views as the last render left them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MapChargingStationTest {

    private static final String ICON = "file://" + new File("../src/main/res/drawable/map_icon_origin.png").getAbsolutePath();

    /**
     * Only weakeningType varies between calls. slowStr is empty so the slow label hides, and both
     * images use the same icon.
     */
    private static JSONObject station(String weakening) throws Exception {
        return new JSONObject("{\"id\":\"s1\",\"lat\":30.5,\"lon\":114.3,\"templateType\":\"1\",\"titleStr\":\"1.20\","
                + "\"unitStr\":\"/kWh\",\"quickStr\":\"fast 3\",\"slowStr\":\"\",\"weakeningType\":\"" + weakening + "\","
                + "\"style\":{\"pointImage\":\"" + ICON + "\",\"pointSelectedImage\":\"" + ICON + "\","
                + "\"titleTextColor\":\"#123456\"}}");
    }

    @Test
    public void markerIsBoundFromJsonAndDrawnIntoABitmap() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        BitmapCache cache = new BitmapCache(8);
        ChargingStationOverlayView renderer = new ChargingStationOverlayView(context, cache);
        PointMarker card = PointMarker.fromJson(station("0"));

        Bitmap normal = renderer.renderMarker(context, card);
        assertNotNull(normal);
        // The bitmap is as wide as the measured root view.
        assertEquals(renderer.rootView.getMeasuredWidth(), normal.getWidth());
        assertEquals(View.VISIBLE, renderer.contentView.getVisibility());
        assertEquals("1.20", renderer.priceText.getText().toString());
        // "#123456" has no alpha, so it becomes the opaque color 0xFF123456.
        assertEquals(0xFF123456, renderer.priceText.getCurrentTextColor());
        assertEquals(View.GONE, renderer.slowLabel.getVisibility());
        // Rendering loaded the point image through the cache, under its URL.
        assertNotNull(cache.get(card.pointImage));

        // Selected: bigger icon, white text on the selected card.
        Bitmap selected = renderer.renderMarker(context, card.copy(true));
        // The selected copy sets a 30 dp icon and white label text.
        assertEquals(UiUtils.dp(context, 30), renderer.iconView.getLayoutParams().width);
        assertEquals(0xFFFFFFFF, renderer.fastLabel.getCurrentTextColor());
        assertTrue(selected.getWidth() >= normal.getWidth());

        // Weakened and not selected: the icon only.
        renderer.renderMarker(context, PointMarker.fromJson(station("1")));
        // A weakeningType of "1" on an unselected marker hides the content and shows only the icon
        // container.
        assertEquals(View.GONE, renderer.contentView.getVisibility());
        assertEquals(View.VISIBLE, renderer.iconOnlyContainer.getVisibility());
    }

    @Test
    public void markersAreValidatedHashedAndCopied() throws Exception {
        PointMarker marker = PointMarker.fromJson(station("0"));
        assertTrue(marker.isValid(marker));
        PointMarker copy = marker.copy(true);
        assertTrue(copy.highlighted);
        // Highlighting changes contentKey, so the two states do not share a key.
        assertNotEquals(marker.contentKey, copy.contentKey);
        // anchorHash matches a fresh computeAnchorHash of the same marker.
        assertEquals(marker.anchorHash, PointMarker.computeAnchorHash(marker));

        JSONObject noPlace = station("0");
        // A latitude of 0 still parses, but the marker fails isValid. A null object parses to
        // null.
        noPlace.put("lat", 0);
        PointMarker nowhere = PointMarker.fromJson(noPlace);
        assertFalse(nowhere.isValid(nowhere));
        assertNull(PointMarker.fromJson(null));
    }
}
