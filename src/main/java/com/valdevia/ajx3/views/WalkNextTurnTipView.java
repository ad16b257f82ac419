/*
 * Wraps a NextTurnTipView as its only child and pairs itself with a WalkNextTurnTipProperty; the
 * getters give callers the inner view and the property.
 */
package com.valdevia.ajx3.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.amap.api.navi.view.NextTurnTipView;
import com.autonavi.minimap.ajx3.context.IAjxContext;

import unnamed.WalkNextTurnTipProperty;

/**
 * Page view of the walk navigation's next-turn icon; its page attributes go to its property.
 */
public class WalkNextTurnTipView extends FrameLayout {
    private final NextTurnTipView nextTurnTipView;
    private final WalkNextTurnTipProperty property;

    public WalkNextTurnTipView(Context context, IAjxContext ajxContext) {
        super(context);
        nextTurnTipView = new NextTurnTipView(context);
        addView(nextTurnTipView);
        // The property is made after the child is added, so it is built on a view that already
        // holds the tip view.
        property = new WalkNextTurnTipProperty(this, ajxContext);
    }

    public NextTurnTipView getmNextTurnTipView() {
        return nextTurnTipView;
    }

    public WalkNextTurnTipProperty getProperty() {
        return property;
    }
}
