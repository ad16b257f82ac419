/*
 * Full-screen overlay that show attaches to an activity and dismiss detaches again. isShowing only
 * checks whether the view has a parent.
 */
package com.valdevia.widget.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The app's alert: a dimmed layer over an activity's content holding the alert panel that an
 * AlertController builds into it.
 */
public class AlertView extends FrameLayout {

    public AlertView(Context context) {
        super(context);
        // The background is half-transparent black. Being clickable, the layer takes touches, so
        // the views beneath it do not get them.
        setBackgroundColor(Color.parseColor("#80000000"));
        setClickable(true);
    }

    /** Puts the alert over the activity's content, its panel centred. */
    public void show(Activity activity) {
        // Only the first child, the panel, is centred. The cast expects that child's params to be
        // FrameLayout params, which is what they are once the child has been added to this view.
        if (getChildCount() > 0) {
            ((LayoutParams) getChildAt(0).getLayoutParams()).gravity = Gravity.CENTER;
        }
        activity.addContentView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean isShowing() {
        return getParent() != null;
    }

    /** Takes the alert off the screen. */
    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
