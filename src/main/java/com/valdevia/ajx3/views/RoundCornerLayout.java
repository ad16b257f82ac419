/*
 * Clips its children to a rounded rectangle at draw time, rebuilding one reused path on each draw;
 * setting the radius or mode redraws.
 */
package com.valdevia.ajx3.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout clipped to rounded corners. In rect-circle mode only the top corners are rounded, so
 * it can sit under a half circle.
 */
public class RoundCornerLayout extends RelativeLayout {

    private int cornerRadius;
    private boolean rectCircle;
    private final Path clip = new Path();

    public RoundCornerLayout(Context context) {
        super(context);
    }

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
        invalidate();
    }

    public void setRectCircle(boolean rectCircle) {
        this.rectCircle = rectCircle;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // A radius of 0 or below draws with no clip.
        if (cornerRadius <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // Radius is capped at half the shorter side: 300x100 with radius 80 uses 50, so the short
        // ends become half circles.
        float r = Math.min(cornerRadius, Math.min(getWidth(), getHeight()) / 2f);
        // addRoundRect reads the pairs as top-left, top-right, bottom-right, bottom-left;
        // rect-circle zeros the first two, so the top corners stay square and the bottom pair is
        // rounded.
        float[] radii = rectCircle
                ? new float[]{0, 0, 0, 0, r, r, r, r}
                : new float[]{r, r, r, r, r, r, r, r};
        clip.reset();
        clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clip);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
