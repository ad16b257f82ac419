/*
 * Keeps the activity it was made for and adds no behaviour of its own to the LayerManager
 * contract.
 */
package com.valdevia.component.manager.layer;

import android.app.Activity;

import unnamed.LayerManager;

/**
 * The layer manager of the splash layer over an activity.
 */
public class SplashLayerManager implements LayerManager {

    private final Activity activity;

    public SplashLayerManager(Activity activity) {
        this.activity = activity;
    }
}
