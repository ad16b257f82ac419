package com.amap.api.navi.model;

import android.graphics.Bitmap;

/**
 * Stand-in for AMap navigation's route overlay options: the textures the route is drawn with.
 */
public class RouteOverlayOptions {
    public Bitmap unknownTraffic;
    public Bitmap veryJamTraffic;
    public Bitmap passFairRoute;

    public void setUnknownTraffic(Bitmap bitmap) {
        this.unknownTraffic = bitmap;
    }

    public void setVeryJamTraffic(Bitmap bitmap) {
        this.veryJamTraffic = bitmap;
    }

    public void setPassFairRoute(Bitmap bitmap) {
        this.passFairRoute = bitmap;
    }
}
