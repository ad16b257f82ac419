/*
 * Draws a scan-line image that sweeps down a band of the view, from a top offset to the height
 * minus a bottom offset, restarting at the top every 3000 ms. onSizeChanged records the size,
 * builds a copy of the image stretched to the view width and restarts the sweep. setFrameOffsets
 * restarts it as well, so a new band takes effect. The animator writes scanLineY on each frame,
 * and onDraw paints the image with its top edge at that y. The sweep starts on attach and is
 * dropped on detach.
 */
package com.valdevia.multiscan.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.autonavi.minimap.common.R;

import unnamed.ConfigOptions;

public final class ViewfinderView extends View {
    /**
     * Y of the scan image's top edge in pixels; 0 or less means no animated value yet, and onDraw
     * then uses the band top.
     */
    public int scanLineY = 0;
    public int viewWidth = 0;
    public int viewHeight = 0;
    public int frameTop = 0;
    public int bottomOffset = 0;

    /**
     * Null when no sweep is running; start and stop use it as the only running flag.
     */
    public ValueAnimator scanAnimator;
    public ConfigOptions scanConfig;

    public Rect frameRect;
    public Bitmap scanBitmap;

    public final Paint maskPaint;
    public final Paint bitmapPaint;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private void onScanAnimationUpdate(ValueAnimator animation) {
        scanLineY = (Integer) animation.getAnimatedValue();
        postInvalidate();
    }

    /**
     * Does nothing while an animator exists, so changing the range needs stopScanAnimation first,
     * as updateScanAnimation does.
     */
    public void startScanAnimation(){
        if (scanAnimator != null){
            return;
        }

        // E.g. height 1000, top 100, bottom 200 sweeps y from 100 to 800.
        scanAnimator = ValueAnimator.ofInt(frameTop, viewHeight - bottomOffset);
        scanAnimator.setRepeatCount(ValueAnimator.INFINITE);
        scanAnimator.setRepeatMode(ValueAnimator.RESTART);
        scanAnimator.setDuration(3000);
        scanAnimator.addUpdateListener(animation -> onScanAnimationUpdate(animation));
        scanAnimator.start();
    }

    public final void updateScanAnimation(){
        // When detached, nothing starts; onAttachedToWindow will start the sweep with the current
        // offsets.
        if (!isAttachedToWindow()){
            return;
        }

        if (scanAnimator != null){
            stopScanAnimation();
        }

        startScanAnimation();
    }

    /**
     * Stretches the image to the view width while it keeps its original height, then restarts the
     * sweep for the new size.
     */
    public final void loadScanBitmap(){
        Bitmap rawBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic_scan);
        float scaleWidth = (float) viewWidth / rawBitmap.getWidth();
        float scaleHeight = (float) rawBitmap.getHeight() / rawBitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        scanBitmap = Bitmap.createBitmap(rawBitmap, 0, 0, rawBitmap.getWidth(), rawBitmap.getHeight(), matrix, true);

        updateScanAnimation();
    }

    public final void drawScanBitmap(Canvas canvas){
        if (this.scanBitmap != null){
            canvas.drawBitmap(scanBitmap, 0, scanLineY, bitmapPaint);
        }
    }

    public void setFrameOffsets(int top, int bottom){
        frameTop = top;
        bottomOffset = bottom;
        updateScanAnimation();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startScanAnimation();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScanAnimation();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The band is rebuilt from the offsets on every draw, so it tracks setFrameOffsets without
        // extra bookkeeping.
        frameRect.top = frameTop;
        frameRect.bottom = viewHeight - bottomOffset;

        frameRect.left = 0;
        frameRect.right = viewWidth;

        if (scanConfig != null && scanConfig.isPlaying()) {
            maskPaint.setColor(Color.TRANSPARENT);
            canvas.drawRect(0, 0, viewWidth, viewHeight, maskPaint);
        }

        if(scanLineY <= 0){
            scanLineY = frameRect.top;
        }

        drawScanBitmap(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        frameRect = new Rect(0, 0, w, h);
        loadScanBitmap();
    }

    public void stopScanAnimation(){
        if (scanAnimator == null){
            return;
        }

        // Listeners are removed first, so cancel and end cannot push another value into scanLineY.
        scanAnimator.removeAllUpdateListeners();
        scanAnimator.cancel();
        scanAnimator.end();
        scanAnimator = null;
    }

    public void setScanConfig(ConfigOptions configOptions) {
        this.scanConfig = configOptions;
    }
}
