/*
 * Reads the status bar height as the activity's top inset from ScreenUtils.
 */
package com.valdevia.widget.immersionbar;

import android.app.Activity;

import unnamed.ScreenUtils;

/**
 * Status bar helpers.
 */
public class ImmersionBar {

    public static int getStatusBarHeight(Activity activity) {
        return ScreenUtils.getTopInset(activity);
    }
}
