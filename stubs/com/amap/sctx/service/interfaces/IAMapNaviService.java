package com.amap.sctx.service.interfaces;

import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.sctx.driver.overlay.CustomOverlayScene;

/**
 * Stand-in for the SCTX SDK's navigation service (an engine): the calls the app makes on it.
 * AMapNaviServiceImpl is the plain engine stand-in that implements it.
 */
public interface IAMapNaviService {

    void addAMapNaviListener(AMapNaviListener listener);

    void removeAMapNaviListener(AMapNaviListener listener);

    boolean calculateWalkRoute(NaviLatLng to);

    AMapNaviPath getNaviPath();

    boolean startNavi(int naviType);

    void addCustomOverlayScene(CustomOverlayScene scene);

    void removeCustomOverlayScene(CustomOverlayScene scene);
}
