/*
 * Drives one looping animator whose value, 0 to 1, sets both the circle's radius and its fading;
 * each update stores the value and redraws. start, pause, resume and cancel go straight to the
 * animator.
 */
package com.valdevia.ajx3.views.ripple;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Ripple of an AJX page: a circle growing from the centre and fading out, in the gradient colour.
 */
public class Ajx3RippleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private int color = Color.parseColor("#3D7EFF");
    private float fraction;

    public Ajx3RippleView(Context context) {
        super(context);
        // One ripple every 1.5 s at constant speed, repeated until cancel.
        animator.setDuration(1500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(a -> {
            fraction = (float) a.getAnimatedValue();
            invalidate();
        });
    }

    public void start() {
        animator.start();
    }

    public void pause() {
        animator.pause();
    }

    public void resume() {
        animator.resume();
    }

    public void cancel() {
        animator.cancel();
        fraction = 0f;
        invalidate();
    }

    public boolean isRunning() {
        return animator.isRunning();
    }

    public boolean isPaused() {
        return animator.isPaused();
    }

    public void setGradientColor(String color) {
        // An unparsable colour string throws from parseColor and leaves the colour as it was.
        this.color = Color.parseColor(color);
        invalidate();
    }

    public int getGradientColor() {
        return color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // At 0, before the first update or after cancel, nothing is drawn.
        if (fraction <= 0f) {
            return;
        }
        paint.setColor(color);
        // Alpha is set after the colour, which would otherwise carry its own; at fraction 0.25
        // alpha is 191 and in a 200x100 view the radius is 12.5.
        paint.setAlpha((int) (255 * (1f - fraction)));
        float radius = Math.min(getWidth(), getHeight()) / 2f * fraction;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
