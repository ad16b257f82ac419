package com.amap.sctx;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the SCTX SDK's navigation view (a renderer): keeps where the traffic (TMC) bar is
 * placed and whether it is shown, and draws nothing.
 */
public class SCTXNaviView extends FrameLayout {
    public int tmcX;
    public int tmcY;
    public int tmcWidth;
    public int tmcHeight;
    public boolean trafficProgressBarEnabled;

    public SCTXNaviView(Context context) {
        super(context);
    }

    public void setTMCRouteLayout(int x, int y, int width, int height) {
        tmcX = x;
        tmcY = y;
        tmcWidth = width;
        tmcHeight = height;
    }

    public void setTrafficProgressBarEnable(boolean enable) {
        trafficProgressBarEnabled = enable;
    }
}
