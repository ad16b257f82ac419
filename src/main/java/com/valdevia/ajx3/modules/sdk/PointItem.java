/*
 * Holds the state behind one map point. load parses the JSON and adds the marker, using the cached
 * image for imageId as its icon when there is one; the size setters turn sizes into pixels and,
 * once a marker exists, rescale that image into its icon. The image cache is shared with the
 * caller, and after remove the marker is gone for good.
 */
package com.valdevia.ajx3.modules.sdk;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ImageOverlay;
import unnamed.Overlay;

/**
 * One point a page put on the map: a marker at {"lat","lng"} drawn with the image overlay
 * "imageId", carrying a value. Sizes come in units: 0 pixels, 1 dp (times the ui scale).
 */
public class PointItem extends Overlay {
    public final AMap map;
    public final LruCache<Integer, ImageOverlay> images;
    public double lat;
    public double lng;
    public int imageId;
    public double value;
    public int widthPx;
    public int heightPx;
    public int hiddenWidthPx;
    public int hiddenHeightPx;
    public double offsetX;
    public double offsetY;
    public Marker marker;

    public PointItem(AMap map, int id, LruCache<Integer, ImageOverlay> images) {
        super(id);
        this.map = map;
        this.images = images;
    }

    /** Reads the point and puts its marker on the map; false when the JSON lacks a position. */
    public boolean load(String json) {
        try {
            JSONObject object = new JSONObject(json);
            // lat and lng are required: a missing one throws and load returns false without a
            // marker, possibly with lat already overwritten; imageId and value default to 0.
            lat = object.getDouble("lat");
            lng = object.getDouble("lng");
            imageId = object.optInt("imageId", 0);
            value = object.optDouble("value", 0);
        } catch (JSONException | NullPointerException e) {
            return false;
        }
        // Anchor (0.5, 0.5) puts the icon's centre on the point.
        MarkerOptions options = new MarkerOptions().position(new LatLng(lat, lng)).anchor(0.5f, 0.5f);
        ImageOverlay image = images.get(imageId);
        // With no cached bitmap the marker keeps the map's default icon; a size set before load is
        // not applied here.
        if (image != null && image.getBitmap() != null) {
            options.icon(BitmapDescriptorFactory.fromBitmap(image.getBitmap()));
        }
        marker = map.addMarker(options);
        return true;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    public void setSize(double width, double height, int unit, int uiScale) {
        // A uiScale below 1 counts as 1; e.g. width 20, unit 1, uiScale 2 at density 3 gives 120
        // px.
        widthPx = toPixels(width * Math.max(uiScale, 1), unit);
        heightPx = toPixels(height * Math.max(uiScale, 1), unit);
        applyIconSize();
    }

    /** The size shown, and the size under which the point is not shown. */
    public void setRect(double width, double height, double notShowWidth, double notShowHeight, int unit) {
        widthPx = toPixels(width, unit);
        heightPx = toPixels(height, unit);
        hiddenWidthPx = toPixels(notShowWidth, unit);
        hiddenHeightPx = toPixels(notShowHeight, unit);
        applyIconSize();
    }

    public double[] getPosition() {
        return new double[]{lat, lng};
    }

    /** The marker's anchor moves by the offset, in parts of the icon. */
    public void setOffset(double x, double y) {
        offsetX = x;
        offsetY = y;
        if (marker != null) {
            // The offset is added to the centre anchor, e.g. (0, -0.5) gives anchor (0.5, 0), the
            // icon's top edge at the point.
            marker.getOptions().anchor((float) (0.5 + x), (float) (0.5 + y));
        }
    }

    public void setVisible(boolean visible) {
        if (marker != null) {
            marker.setVisible(visible);
        }
    }

    public void remove() {
        if (marker != null) {
            marker.remove();
            // The marker is dropped, so later setOffset, setVisible, remove and icon resizing do
            // nothing.
            marker = null;
        }
    }

    private static int toPixels(double size, int unit) {
        if (unit == 1) {
            // Unit 1 multiplies by the system density; any other unit is taken as pixels. 24 at
            // density 2.75 rounds to 66.
            return (int) Math.round(size * Resources.getSystem().getDisplayMetrics().density);
        }
        return (int) Math.round(size);
    }

    private void applyIconSize() {
        ImageOverlay image = images.get(imageId);
        // Skipped quietly until there is a marker, a cached bitmap and both sizes above zero.
        if (marker == null || image == null || image.getBitmap() == null || widthPx <= 0 || heightPx <= 0) {
            return;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(image.getBitmap(), widthPx, heightPx, true);
        marker.getOptions().icon(BitmapDescriptorFactory.fromBitmap(scaled));
    }
}
