package com.amap.api.navi.view;

import android.content.Context;
import android.widget.ImageView;

import com.autonavi.minimap.common.R;

/**
 * Stand-in for AMap navigation's next-turn view: an ImageView, and the turn icons by icon type
 * (placeholder art shipped in the app's resources).
 */
public class NextTurnTipView extends ImageView {

    public static final int[] defaultIconTypes = {
            R.drawable.navi_turn_none,
            R.drawable.navi_turn_start,
            R.drawable.navi_turn_left,
            R.drawable.navi_turn_right,
    };

    public NextTurnTipView(Context context) {
        super(context);
    }
}
