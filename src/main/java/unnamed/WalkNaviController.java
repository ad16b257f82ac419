/*
 * Runs one walking-navigation session on the map and reports its progress to a script callback as
 * JSON events. startNaviWithRoute looks up the navi service and map, then asks for a walk route;
 * the service's success callback builds the car marker, draws the route and placed markers, and
 * starts guidance. startWalkNavi, stopWalkNavi, continueWalkNavi and cleanupWalkNavi then switch
 * between following the car, showing the whole route and tearing everything down. The static map
 * and screen info, the parsed routeData and the marker controller are shared by nearly every
 * method, so initServices and calculateRoute must run before the rest. Guidance updates also go to
 * registered Observers.
 */
package unnamed;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.model.RouteOverlayOptions;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.IAMapNaviService;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.common.R;
import com.autonavi.utils.os.UiExecutor;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.global.AMapAppGlobal;

import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to the navi service for route, location and guidance callbacks and to map touches; as an
 * Observable it passes each NaviInfo on to observers.
 */
public class WalkNaviController extends Observable implements AMapNaviListener, AMap.OnMapTouchListener {
    /**
     * Returns the one instance, built when InstanceHolder is first initialized on the first call.
     */
    public static WalkNaviController getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Drops every observer added through addNaviObserver; cleanupWalkNavi calls this first.
     */
    public void clearObservers() {
        deleteObservers();
    }
    /**
     * Null until initServices runs; cleanupWalkNavi and calculateRoute use it without a null
     * check, and drawRoute returns early while it is null.
     */
    public IAMapNaviService naviService;
    /**
     * Static and set only by initServices; most map calls here use it unchecked, and only
     * drawRoute returns early while it is null.
     */
    public static AMap map;
    /**
     * Read by resetCameraToCenter to find the screen midpoint.
     */
    public static MapScreenInfo mapScreen;
    /**
     * The other event types are written as literals: 2 yaw recalculation, 3 walk operating, 4
     * route success, 5 route failure, 6 arrival, 7 GPS signal, 8 voice text, 9 map mode.
     */
    public static final int TYPE_NAVI_INFO = 1;
    /**
     * Taken once from the last known location in calculateRoute; onLocationChange does not update
     * it, so updateCarAndDestination always starts from this point.
     */
    public NaviLatLng currentLocation;
    public LatLng startLatLng;
    public LatLng destLatLng;
    /**
     * Gets every event built by sendNaviEvent; while it is null, the call there throws and is
     * logged, so the event is dropped.
     */
    public JsFunctionCallback callback;
    /**
     * Set by startWalkNavi and cleared by stopWalkNavi and cleanupWalkNavi; voice text is
     * forwarded only while it is true.
     */
    public boolean naviStarted;
    /**
     * Loaded from stored map settings, with "1" when the key is absent.
     */
    public String playSound;
    /**
     * Built once by drawRoute and reused; cleanupWalkNavi destroys it and sets it back to null so
     * the next drawRoute builds a fresh one.
     */
    public RouteOverLay routeOverlay;
    /**
     * Parsed in calculateRoute; sendNaviEvent, addMarkers, initMarkerController and drawRoute all
     * read it without a null check.
     */
    public WalkRouteData routeData;

    public Marker startMarker;
    public Marker endMarker;

    public NaviMarkerController markerController;
    /**
     * Makes drawRoute show the route fully opaque (1.0) instead of fully transparent (0.0);
     * startNaviDisplay sets it and arrival clears it.
     */
    public boolean isOperating = false;


    /**
     * All teardown steps share one try block, so the first step that throws skips the rest. For
     * example, if naviService is null, the marker controller, overlay and markers stay in place,
     * while the analytics event below is still logged.
     */
    public void cleanupWalkNavi() {
        try {
            clearObservers();
            naviStarted = false;
            map.removeOnMapTouchListener(this);
            naviService.removeAMapNaviListener(this);
            sendMapModeNormal();
            if (markerController != null) {
                markerController.destroy();
                markerController = null;
            }
            if (routeOverlay != null) {
                routeOverlay.destroy();
                routeOverlay = null;
            }
            removeMarkers();
        } catch (Exception e) {
            Logger6.logException(e);
        }

        // Logged outside the try above, so it is recorded even when teardown failed.
        JSONObject logJSon = new JSONObject();
        try {
            logJSon.put("action", "cleanWalkHandle");
        } catch (JSONException e) {
            Logger6.logException(e);
        }
        ServiceLocator.getService(AnalyticsLogger.class).logEvent("walkNavi", logJSon.toString());
    }

    /**
     * Assumes the current page is an Ajx3Page and takes the car icon from routeData. The bitmap is
     * loaded on every call but used only the first time, because an existing controller is kept.
     */
    public final void initMarkerController() {
        Ajx3Page page = (Ajx3Page) PageManager.getCurrentPage();
        Bitmap bmp = AjxImageLoader.loadBitmap(page.getAjxView().getAjxContext(), routeData.carIconRes);
        if (markerController == null) {
            markerController = new NaviMarkerController(AMapAppGlobal.getApplication(), bmp);
        }
    }

    /**
     * Wraps the payload in the envelope every event shares; for example, sendWalkOperating(1)
     * sends {"type":3,"data":{"isWalkOperating":1},"orderId":…}. A null routeData or callback
     * throws inside the try, so the event is only logged and never delivered.
     */
    public final void sendNaviEvent(int type, JSONObject data) {
        JSONObject param = new JSONObject();
        try {
            param.put("type", type);
            param.put("data", data);
            param.put("orderId", routeData.orderId);
            callback.callback(param.toString());
        } catch (Exception e) {
            Logger6.logException(e);
        }
    }

    /**
     * Sent with 1 when the user touches the map and with 0 when the view is recentered or the
     * touch timer expires.
     */
    public final void sendWalkOperating(int isWalkOperating) {
        JSONObject data = new JSONObject();
        try {
            data.put("isWalkOperating", isWalkOperating);
        } catch (JSONException e) {
            Logger6.logException(e);
        }
        sendNaviEvent(3, data);
    }

    public static class InstanceHolder {
        public static final WalkNaviController INSTANCE = new WalkNaviController();

        public static WalkNaviController getInstance() {
            return INSTANCE;
        }
    }

    /**
     * isOperating is set before drawRoute so that the overlay comes out opaque; the markers are
     * then added from the positions stored by calculateRoute.
     */
    public final void startNaviDisplay() {
        isOperating = true;
        drawRoute();
        addMarkers();
    }

    /**
     * Needs markerController and map to exist, which onCalculateRouteSuccess makes true.
     * Registering the touch listener here is what lets onTouch hide the car marker during active
     * guidance.
     */
    public void startWalkNavi() {
        naviStarted = true;
        naviService.startNavi(1);
        resetCameraToCenter();
        markerController.followCar = true;
        map.addOnMapTouchListener(this);


        sendMapModeNormal();
        JSONObject logJSon = new JSONObject();
        try {
            logJSon.put("action", "startNavi");
        } catch (JSONException e) {
            Logger6.logException(e);
        }
        ServiceLocator.getService(AnalyticsLogger.class).logEvent("walkNavi", logJSon.toString());
    }

    public final void calculateRoute(final String jsonStr) {
        try {
            // A parse failure lands in the catch below, so the script gets event 5 just as it
            // would for a failed service calculation.
            routeData = WalkRouteData.parse(jsonStr);
            LocationService locMgr = ServiceLocator.getService(LocationService.class);
            // A null last location throws here and is caught below, so no route is calculated and
            // the failure event follows.
            Location currentLoc = locMgr.getLastLocation(true);
            currentLocation = new NaviLatLng(currentLoc.getLatitude(), currentLoc.getLongitude());

            startLatLng = new LatLng(routeData.start.latitude, routeData.start.longitude);
            destLatLng = new LatLng(routeData.end.latitude, routeData.end.longitude);

            LatLng searchLatLng = startLatLng;
            // The route is searched to the destination only when routeType parses to 65000,
            // otherwise to the start point. A routeType that is not an integer makes parseInt
            // throw, which the catch below logs and reports as a failure; no route is requested.
            if (!TextUtils.isEmpty(routeData.routeType) && 65000 == Integer.parseInt(routeData.routeType)) {
                searchLatLng = destLatLng;
            }

            // Only the chosen target goes to the service; currentLocation is kept for placing the
            // car marker in updateCarAndDestination.
            NaviLatLng endLatLng = new NaviLatLng(searchLatLng.latitude, searchLatLng.longitude);
            naviService.calculateWalkRoute(endLatLng);
        } catch (Exception e) {
            Logger6.logException(e);
            sendNaviEvent(5, new JSONObject());
        }
    }


    /**
     * Setting the fields to null makes repeated calls harmless, which addMarkers and
     * cleanupWalkNavi rely on.
     */
    public final void removeMarkers() {
        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }

        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
    }

    public void addNaviObserver(Observer observer) {
        addObserver(observer);
    }

    /**
     * Clears old markers first so that a second call replaces the pair instead of stacking new
     * ones on the map.
     */
    public final void addMarkers() {
        PageHost page = PageManager.getCurrentPage();
        removeMarkers();

        // Start marker
        Bitmap startMarkerBitmap = AjxImageLoader.loadBitmap(((Ajx3Page) page).getAjxView().getAjxContext(), routeData.start.iconRes);
        MarkerOptions startOpts = new MarkerOptions()
                .anchor((float) routeData.start.anchorX, (float) routeData.start.anchorY)
                .position(startLatLng)
                .zIndex(100+20.0f)
                .icon(BitmapDescriptorFactory.fromBitmap(startMarkerBitmap));

        startMarker = map.addMarker(startOpts);


        // end marker
        Bitmap endMarkerBitmap = AjxImageLoader.loadBitmap(((Ajx3Page) page).getAjxView().getAjxContext(), routeData.end.iconRes);
        MarkerOptions endOpts = new MarkerOptions()
                .anchor((float) routeData.end.anchorX, (float) routeData.end.anchorY)
                .position(destLatLng)
                .zIndex(100.0f)
                .icon(BitmapDescriptorFactory.fromBitmap(endMarkerBitmap));

        endMarker = map.addMarker(endOpts);
    }

    /**
     * Uses integer halves of the screen size; for example, a 1080×1920 screen centers the point at
     * (540, 960). It also shows the car marker again and reports operating 0.
     */
    public final void resetCameraToCenter() {
        map.setPointToCenter(mapScreen.getWidth() / 2, mapScreen.getHeight() / 2);
        markerController.setVisible(true);
        sendWalkOperating(0);
    }

    public boolean isNaviStarted()
    {
        return naviStarted;
    }


    /**
     * Sends event 9 with naviMapMode 0; start, stop and cleanup all send it.
     */
    public final void sendMapModeNormal() {
        JSONObject data = new JSONObject();

        try {
            data.put("naviMapMode", 0);
        } catch (JSONException e) {
            Logger6.logException(e);
        }

        sendNaviEvent(9, data);
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo amapNaviTrafficFacilityInfo) {
    }

    @Override
    public void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] aMapNaviTrafficFacilityInfos) {
    }

    /**
     * The order matters: initServices supplies naviService before calculateRoute needs it, and the
     * callback is stored first so that a calculateRoute failure can already reach the script.
     */
    public void startNaviWithRoute(final String jsonStr, JsFunctionCallback callback) {
        initServices();
        this.callback = callback;

        calculateRoute(jsonStr);
        loadPlaySoundSetting();

    }

    /**
     * Recenters and shows the marker again, but a resetTouchRunnable already posted by onTouch
     * still runs later.
     */
    public void continueWalkNavi() {
        resetCameraToCenter();

        JSONObject logJSon = new JSONObject();
        try {
            logJSon.put("action", "continueWalkNavi");
        } catch (JSONException e) {
            Logger6.logException(e);
        }
        ServiceLocator.getService(AnalyticsLogger.class).logEvent("walkNavi", logJSon.toString());
    }

    /**
     * Throws if the store returns no object for the key, because the result is used without a
     * check.
     */
    public final void loadPlaySoundSetting() {
        KeyValueStore2 kv = ServiceLocator.getService(KeyValueStore2.class);
        playSound = kv.get(StorageKey.save_map_data.toString()).getString("playsound", "1");
    }

    @Override
    public void hideCross() {
        //not implement
    }

    @Override
    public void hideLaneInfo() {
        //not implement
    }

    @Override
    public void hideModeCross() {
        //not implement
    }

    @Override
    public void notifyParallelRoad(int i) {
        //not implement
    }

    @Override
    public void onArrivedWayPoint(int i) {
        //not implement
    }

    /**
     * Clearing isOperating means the next drawRoute, for example from stopWalkNavi, draws the
     * overlay transparent; naviStarted is left as it is.
     */
    @Override
    public void onArriveDestination() {
        sendNaviEvent(6, new JSONObject());
        isOperating = false;

        JSONObject logJSon = new JSONObject();
        try {
            logJSon.put("action", "onArrivedDestination");
        } catch (JSONException e) {
            Logger6.logException(e);
        }
        ServiceLocator.getService(AnalyticsLogger.class).logEvent("walkNavi", logJSon.toString());

    }

    /**
     * Sends the same event 5 that calculateRoute sends on its own exceptions, and then also logs
     * the service's error code and detail.
     */
    @Override
    public void onCalculateRouteFailure(AMapCalcRouteResult aMapCalcRouteResult) {
        sendNaviEvent(5, new JSONObject());

        JSONObject logJSon = new JSONObject();
        try {
            logJSon.put("action", "onCalculateRouteFailure");
            logJSon.put("calType", aMapCalcRouteResult.getCalcRouteType());
            logJSon.put("code", aMapCalcRouteResult.getErrorCode());
            logJSon.put("detail", aMapCalcRouteResult.getErrorDetail());
        } catch (JSONException e) {
            Logger6.logException(e);
        }
        ServiceLocator.getService(AnalyticsLogger.class).logEvent("walkNavi", logJSon.toString());
        // The error code is turned into a string by concatenating it with an empty string.
        ServiceLocator.getService(StatisticsReporter.class).report("sctxCalculateRouteFail", "walk", aMapCalcRouteResult.getErrorCode() + "", aMapCalcRouteResult.getErrorDetail());
    }

    @Override
    public void onCalculateRouteFailure(int i) {
        //not implement
    }


    /**
     * initMarkerController must run before startNaviDisplay, because drawRoute returns early while
     * markerController is null and would then draw nothing.
     */
    @Override
    public void onCalculateRouteSuccess(AMapCalcRouteResult aMapCalcRouteResult) {
        sendNaviEvent(4, new JSONObject());
        initMarkerController();
        startNaviDisplay();
        naviService.startNavi(1);

        JSONObject logJSon = new JSONObject();
        try {
            logJSon.put("action", "onCalculateRouteSuccess");
            logJSon.put("calType", aMapCalcRouteResult.getCalcRouteType());
            logJSon.put("routeId", aMapCalcRouteResult.getRouteid());

        } catch (JSONException e) {
            Logger6.logException(e);
        }
        ServiceLocator.getService(AnalyticsLogger.class).logEvent("walkNavi", logJSon.toString());

        ServiceLocator.getService(StatisticsReporter.class).report("sctxCalculateRouteSucc", "walkRouteSuccess", "0", "");
    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {
        //not implement
    }

    @Override
    public void onEndEmulatorNavi() {
        //not implement
    }

    @Override
    public void onGetNavigationText(int i, String s) {
        //not implement
    }

    /**
     * Sends voice text only between startWalkNavi and a stop or cleanup, and skips empty text.
     */
    @Override
    public void onGetNavigationText(String s) {
        // "3" in the playsound setting means voice is off
        if (!naviStarted || TextUtils.isEmpty(s) || String.valueOf(3).equals(playSound)) {
            return;
        }

        JSONObject data = new JSONObject();

        try {
            data.put("ttsPlayType", 1);
            data.put("content", s);
            data.put("url", "");
            // Fixed values sent with every voice prompt.
            data.put("priority", 1000);
            data.put("expDate", 90000);
            sendNaviEvent(8, data);
        } catch (JSONException e) {
            Logger6.logException(e);
        }
    }

    @Override
    public void onGpsOpenStatus(boolean b) {
        //not implement
    }

    /**
     * Forwards the service's flag as event 7 under the key GPSiSWeak and logs the same value.
     */
    @Override
    public void onGpsSignalWeak(boolean enableGps) {
        JSONObject data = new JSONObject();

        try {
            data.put("GPSiSWeak", enableGps);
        } catch (JSONException e) {
            Logger6.logException(e);
        }

        sendNaviEvent(7, data);

        JSONObject logJson = new JSONObject();
        try {
            logJson.put("action", "updateGPSSignal");
            logJson.put("data", enableGps);

        } catch (JSONException e) {
            Logger6.logException(e);
        }

        ServiceLocator.getService(AnalyticsLogger.class).logEvent("walkNavi", logJson.toString());
    }

    @Override
    public void onInitNaviFailure() {
    }

    @Override
    public void onInitNaviSuccess() {
    }

    /**
     * Moves the car marker to the service's coordinate and bearing and trims the drawn polyline to
     * that location; either step is skipped while its object does not exist.
     */
    @Override
    public void onLocationChange(final AMapNaviLocation aMapNaviLocation) {
        if (markerController != null && aMapNaviLocation != null) {
            markerController.updateLocation(map, new LatLng(aMapNaviLocation.getCoord().getLatitude(),
                    aMapNaviLocation.getCoord().getLongitude()), aMapNaviLocation.getBearing());
        }
        if (routeOverlay != null) {
            routeOverlay.updatePolyline(aMapNaviLocation);
        }
    }

    /**
     * Each update reaches both the script, as event 1, and any Java observers.
     */
    @Override
    public void onNaviInfoUpdate(NaviInfo naviInfo) {
        if (naviInfo == null) {
            return;
        }
        JSONObject data = NaviUtils.buildNaviInfoJson(naviInfo);
        this.sendNaviEvent(TYPE_NAVI_INFO, data);
        this.notifyNaviInfo(naviInfo);
    }

    @Override
    public void onNaviRouteNotify(AMapNaviRouteNotifyData aMapNaviRouteNotifyData) {
        //not implement
    }

    @Override
    public void onPlayRing(int i) {
        //not implement
    }

    @Override
    public void onReCalculateRouteForTrafficJam() {
        //not implement
    }

    /**
     * Only reports the recalculation, as event 2; drawRoute is not called here to redraw the
     * route.
     */
    @Override
    public void onReCalculateRouteForYaw() {
        sendNaviEvent(2, new JSONObject());

        JSONObject logJson = new JSONObject();
        try {
            logJson.put("action", "recalculateRouteForYaw");
        } catch (JSONException e) {
            Logger6.logException(e);
        }
        ServiceLocator.getService(AnalyticsLogger.class).logEvent("walkNavi", logJson.toString());
    }

    @Override
    public void onServiceAreaUpdate(AMapServiceAreaInfo[] aMapServiceAreaInfos) {
        //not implement
    }

    @Override
    public void onStartNavi(int i) {
        //not implement
    }

    @Override
    public void onTrafficStatusUpdate() {
        //not implement
    }

    /**
     * Every touch restarts a 5-second timer, because the pending reset is removed before a new one
     * is posted. For example, touches at 0 s and 3 s give a single reset at 8 s. It calls
     * markerController without a check, so it relies on the controller existing.
     */
    @Override
    public void onTouch(MotionEvent motionEvent) {
        sendWalkOperating(1);
        markerController.setVisible(false);
        UiExecutor.removeCallbacks(resetTouchRunnable);
        UiExecutor.postDelayed(resetTouchRunnable, 5000L);
    }

    /**
     * Checks markerController for null because cleanupWalkNavi may have cleared it before the
     * delayed run.
     */
    public final Runnable resetTouchRunnable = new Runnable() {
        @Override
        public void run() {
            if (markerController != null) {
                markerController.setVisible(true);
            }
            postWalkOperating(WalkNaviController.this, 0);
        }
    };

    /**
     * Static helper through which the runnable sends the operating flag to the controller.
     */
    public static void postWalkOperating(WalkNaviController ctrl, int isWalkOperating) {
        ctrl.sendWalkOperating(isWalkOperating);
    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {
        //not implement
    }

    @Override
    public void showLaneInfo(AMapLaneInfo aMapLaneInfo) {
        //not implement
    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] aMapLaneInfos, byte[] bytes, byte[] bytes1) {
        //not implement
    }

    @Override
    public void showModeCross(AMapModelCross aMapModelCross) {
        //not implement
    }

    @Override
    public void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo aimLessModeCongestionInfo) {
        //not implement
    }

    @Override
    public void updateAimlessModeStatistics(AimLessModeStat aimLessModeStat) {
        //not implement
    }

    @Override
    public void updateCameraInfo(AMapNaviCameraInfo[] aMapNaviCameraInfos) {
        //not implement
    }

    @Override
    public void updateIntervalCameraInfo(AMapNaviCameraInfo aMapNaviCameraInfo, AMapNaviCameraInfo aMapNaviCameraInfo1, int i) {
        //not implement
    }

    /**
     * The bearing points from the stored location toward the path's second coordinate, so a path
     * with fewer than two points throws here. The marker controller is then centered on the path's
     * end point when the path has one.
     */
    public final void updateCarAndDestination(AMapNaviPath naviPath) {
        if (currentLocation != null) {
            float carBearing = NaviUtils.calculateBearing(currentLocation, naviPath.getCoordList().get(1));
            markerController.updateLocation(map, new LatLng(currentLocation.getLatitude(),
                    currentLocation.getLongitude()), carBearing);

            if (null != naviPath.getEndPoint()) {
                LatLng endDestination = new LatLng(naviPath.getEndPoint().getLatitude(), naviPath.getEndPoint().getLongitude());
                markerController.setCenter(endDestination);
            }
        }
    }

    /**
     * setChanged is required, because Observable.notifyObservers does nothing unless the changed
     * flag is set; it clears the flag once it has notified observers.
     */
    public void notifyNaviInfo(NaviInfo naviInfo) {
        this.setChanged();
        this.notifyObservers(naviInfo);
    }

    /**
     * Registers this object for navi callbacks and fills the static map fields; each call adds the
     * listener again.
     */
    public final void initServices() {
        naviService = SCTXServiceManager.getService(IAMapNaviService.class);
        naviService.addAMapNaviListener(this);
        MapService mapService = ServiceLocator.getService(MapService.class);
        mapScreen = mapService.getMapScreenInfo();
        map = mapService.getAMap();
    }

    /**
     * Returns quietly until the service, a calculated path, the marker controller and the map all
     * exist. After drawing, it fits the camera to the whole path inside the padding taken from
     * routeData.
     */
    public void drawRoute() {
        if (naviService == null) {
            return;
        }
        AMapNaviPath amapNaviPath = naviService.getNaviPath();
        if (amapNaviPath == null  || markerController == null || map == null)
        {
            return;
        }

        // Creation and styling happen only once, and the new overlay is added to the map. Later
        // calls keep the same overlay and its options, and only swap in the new path and add it
        // back to the map.
        if (routeOverlay == null) {
            Application app = AMapAppGlobal.getApplication();
            routeOverlay = new RouteOverLay(map, amapNaviPath, app);
            RouteOverlayOptions options = new RouteOverlayOptions();
            options.setUnknownTraffic(BitmapFactory.decodeResource(app.getResources(), R.drawable.custtexture_walk));
            options.setVeryJamTraffic(BitmapFactory.decodeResource(app.getResources(), R.drawable.sctx_custtexture_grey));
            options.setPassFairRoute(BitmapFactory.decodeResource(app.getResources(), R.drawable.sctx_custtexture_grey));

            routeOverlay.setLightsVisible(false);
            routeOverlay.showStartMarker(false);
            routeOverlay.showEndMarker(false);
            routeOverlay.showRouteStart(false);
            routeOverlay.showRouteEnd(false);
            routeOverlay.setZindex(10);
            routeOverlay.setArrowOnRoute(false);

            routeOverlay.setRouteOverlayOptions(options);
            routeOverlay.addToMap();
        } else {
            routeOverlay.setAMapNaviPath(amapNaviPath);
            routeOverlay.addToMap();
        }
        // Fully opaque while isOperating is true, and fully transparent after arrival.
        routeOverlay.setTransparency(isOperating ? 1.0f : 0.0f);

        updateCarAndDestination(amapNaviPath);
        LatLngBounds b = amapNaviPath.getBoundsForPath();
        // newLatLngBoundsRect takes left, right, top, bottom.
        CameraUpdate update = CameraUpdateFactory.newLatLngBoundsRect(b, routeData.cameraPadding.left,
                routeData.cameraPadding.right,
                routeData.cameraPadding.top,
                routeData.cameraPadding.bottom);

        map.moveCamera(update);
    }

    /**
     * Creates the marker controller if it is missing so that the calls below have one to use. It
     * then hides the car, stops following it and redraws the whole route with the camera fitted to
     * it.
     */
    public void stopWalkNavi() {
        if (markerController == null) {
            initMarkerController();
        }

        markerController.setVisible(false);
        markerController.followCar = false;

        map.removeOnMapTouchListener(this);
        drawRoute();
        naviStarted = false;
        sendMapModeNormal();

        JSONObject logJson = new JSONObject();
        try {
            logJson.put("action", "stopNavi");
        } catch (JSONException e) {
            Logger6.logException(e);
        }
        ServiceLocator.getService(AnalyticsLogger.class).logEvent("walkNavi", logJson.toString());
    }

}
