/*
 * Every method leads to requestMapView. Under a lock on the class, it makes the map and the screen
 * info once, and later calls return at once. The screen info uses the display's full width and
 * height in pixels and a new navigation view built on the application context. Because the fields
 * are static, all handler instances share that one map. Asking for the map or adding a marker
 * listener creates the map first if needed.
 */
package unnamed;

import android.content.Context;
import android.util.DisplayMetrics;

import com.amap.api.maps.AMap;
import com.amap.sctx.SCTXNaviView;
import com.valdevia.global.AMapAppGlobal;

/**
 * The map component. The registry makes a new handler on each lookup, so the one map of the app
 * and its screen info are kept here statically, made when first asked for.
 */
public class MapServiceHandler implements MapComponent, MapService, AlcMainHelper {

    private static AMap map;
    private static MapScreenInfo screenInfo;

    @Override
    public void requestMapView() {
        // The lock is on the class and not on this, because the fields are static and each lookup
        // makes a new instance.
        synchronized (MapServiceHandler.class) {
            // The check is inside the lock, so two threads that arrive at the same time still
            // create only one map.
            if (map != null) {
                return;
            }
            Context context = AMapAppGlobal.getApplication();
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            map = new AMap();
            // The map view fills the screen, with the navigation view over it.
            screenInfo = new MapScreenInfo(metrics.widthPixels, metrics.heightPixels, new SCTXNaviView(context));
        }
    }

    @Override
    public AMap getAMap() {
        requestMapView();
        return map;
    }

    @Override
    public MapScreenInfo getMapScreenInfo() {
        // Every getter passes through the lock, so a caller sees the map and the screen info only
        // after both have been set.
        requestMapView();
        return screenInfo;
    }

    @Override
    public void addOnMarkerClickListener(AMap.OnMarkerClickListener listener) {
        getAMap().addOnMarkerClickListener(listener);
    }
}
