/*
 * Gives access to the one map, the map view's screen info and marker-tap listeners. requestMapView
 * makes the map view.
 */
package unnamed;

import com.amap.api.maps.AMap;

/**
 * The map component's service: hands out the map and the screen info of the map view.
 */
public interface MapService {

    AMap getAMap();

    MapScreenInfo getMapScreenInfo();

    /** Marker taps on the map go to this listener too. */
    void addOnMarkerClickListener(AMap.OnMarkerClickListener listener);

    /** Asks for the map view to be made, if it is not yet there. */
    void requestMapView();
}
