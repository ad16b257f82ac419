/*
 * Holds the map view's width and height in pixels and the navigation view, in public fields that
 * can be changed, with getters for each.
 */
package unnamed;

import com.amap.sctx.SCTXNaviView;

/**
 * Size of the map view on screen and the navigation view laid over it.
 */
public class MapScreenInfo {
    public int width;
    public int height;
    public SCTXNaviView naviView;

    public MapScreenInfo(int width, int height, SCTXNaviView naviView) {
        this.width = width;
        this.height = height;
        this.naviView = naviView;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public SCTXNaviView getNaviView() {
        return naviView;
    }
}
