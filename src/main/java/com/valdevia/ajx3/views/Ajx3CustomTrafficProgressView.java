/*
 * Passes each measure and layout pass on to its TrafficProgressProperty, after the View's own
 * default handling, so the property works from the same specs and bounds.
 */
package com.valdevia.ajx3.views;

import android.content.Context;
import android.view.View;

import com.autonavi.minimap.ajx3.context.IAjxContext;

import unnamed.TrafficProgressProperty;

/**
 * Page view that marks where the navigation view's traffic bar goes; its size and place go to
 * its property, which lays the bar out.
 */
public class Ajx3CustomTrafficProgressView extends View {
    private final TrafficProgressProperty property;

    public Ajx3CustomTrafficProgressView(Context context, IAjxContext ajxContext) {
        super(context);
        property = new TrafficProgressProperty(this, ajxContext);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Default measuring comes first and the property gets the same specs afterwards, so
        // anything it sets is not overwritten by super.
        property.measureView(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        property.onLayout(changed, left, top, right, bottom);
    }

    public TrafficProgressProperty getProperty() {
        return property;
    }
}
