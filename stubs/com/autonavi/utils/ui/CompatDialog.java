package com.autonavi.utils.ui;

import android.app.Activity;
import android.app.Dialog;

/**
 * Stand-in for the AMAP utils' dialog base: Android's Dialog with the given theme, owned by the
 * activity.
 */
public class CompatDialog extends Dialog {

    public CompatDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }
}
