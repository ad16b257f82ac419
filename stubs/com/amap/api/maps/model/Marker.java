package com.amap.api.maps.model;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.animation.Animation;

/**
 * Stand-in for AMap's Marker: keeps its options, visibility, rotation and animation; remove and
 * destroy take it off its map.
 */
public class Marker {
    public final AMap map;
    public MarkerOptions options;
    public boolean visible = true;
    public boolean removed;
    public boolean destroyed;
    public float rotateAngle;
    public Animation animation;
    public boolean animationStarted;

    public Marker(AMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public void setPosition(LatLng position) {
        options.position = position;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public void setMarkerOptions(MarkerOptions options) {
        this.options = options;
    }

    public void setRotateAngle(float angle) {
        this.rotateAngle = angle;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public boolean startAnimation() {
        animationStarted = animation != null;
        return animationStarted;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isRemoved() {
        return removed;
    }

    public void remove() {
        removed = true;
        map.markers.remove(this);
    }

    public void destroy() {
        remove();
        destroyed = true;
    }
}
