package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for AMap's BitmapDescriptor: the bitmap or resource id a marker or texture is drawn with.
 */
public class BitmapDescriptor {
    public final Bitmap bitmap;
    public final int resourceId;

    public BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
