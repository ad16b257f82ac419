/*
 * Keeps one car marker on a map for a navigation. updateLocation creates the marker on the first
 * usable fix, then only moves and rotates it. destroy drops it, so the next update builds a fresh
 * one. Visibility is kept in a field, so a marker created later starts in the state last set.
 */
package unnamed;

import android.app.Application;
import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

/**
 * The car marker of a navigation: put on the map at the first location, then moved and turned
 * with each one. While followCar is set the camera follows the car.
 */
public class NaviMarkerController {
    public final Application application;
    public final Bitmap carIcon;
    /**
     * Null until the first update and after destroy. A marker reported as removed is also rebuilt
     * by updateLocation.
     */
    public Marker carMarker;
    public boolean followCar;
    public boolean visible = true;
    public LatLng center;

    public NaviMarkerController(Application application, Bitmap carIcon) {
        this.application = application;
        this.carIcon = carIcon;
    }

    public void updateLocation(AMap map, LatLng position, float bearing) {
        // A missing map or fix leaves the marker and camera untouched.
        if (map == null || position == null) {
            return;
        }
        if (carMarker == null || carMarker.isRemoved()) {
            // The centre anchor puts the middle of the icon on the position.
            MarkerOptions options = new MarkerOptions().position(position).anchor(0.5f, 0.5f);
            if (carIcon != null) {
                options.icon(BitmapDescriptorFactory.fromBitmap(carIcon));
            }
            carMarker = map.addMarker(options);
            carMarker.setVisible(visible);
        } else {
            carMarker.setPosition(position);
        }
        // The map turns markers counter-clockwise, a bearing is clockwise from north.
        carMarker.setRotateAngle(360 - bearing);
        if (followCar) {
            // moveCamera jumps without animation, so the camera keeps pace with every fix.
            map.moveCamera(CameraUpdateFactory.newLatLng(position));
        }
    }

    /** The point the navigation leads to. */
    public void setCenter(LatLng center) {
        this.center = center;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (carMarker != null) {
            carMarker.setVisible(visible);
        }
    }

    public void destroy() {
        if (carMarker != null) {
            carMarker.destroy();
            carMarker = null;
        }
    }
}
