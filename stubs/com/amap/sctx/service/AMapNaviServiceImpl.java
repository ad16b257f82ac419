package com.amap.sctx.service;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.sctx.driver.overlay.CustomOverlayScene;
import com.amap.sctx.service.interfaces.IAMapNaviService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SCTX navigation engine. It plans nothing: it keeps the listeners, the route
 * requests, the navigation starts and the overlay scenes the app hands it; the planned path is
 * the one the run supplies (setNaviPath), and its callbacks go to listeners when the run makes them.
 */
public class AMapNaviServiceImpl implements IAMapNaviService {

    public final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<>();
    public final List<NaviLatLng> routeRequests = new ArrayList<>();
    public final List<Integer> startedNaviTypes = new ArrayList<>();
    public final List<CustomOverlayScene> scenes = new ArrayList<>();
    private AMapNaviPath naviPath;

    @Override
    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    @Override
    public boolean calculateWalkRoute(NaviLatLng to) {
        routeRequests.add(to);
        return true;
    }

    @Override
    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    public void setNaviPath(AMapNaviPath path) {
        this.naviPath = path;
    }

    @Override
    public boolean startNavi(int naviType) {
        startedNaviTypes.add(naviType);
        return true;
    }

    @Override
    public void addCustomOverlayScene(CustomOverlayScene scene) {
        scenes.add(scene);
    }

    @Override
    public void removeCustomOverlayScene(CustomOverlayScene scene) {
        scenes.remove(scene);
    }
}
