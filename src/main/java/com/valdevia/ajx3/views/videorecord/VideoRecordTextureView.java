/*
 * Keeps a preview aspect ratio and, in onMeasure, shrinks one side of the space it is given so the
 * view matches that ratio.
 */
package com.valdevia.ajx3.views.videorecord;

import android.content.Context;
import android.view.TextureView;
import android.view.View;

/**
 * The camera preview of the video-record view; it measures itself to the preview's aspect ratio.
 */
public class VideoRecordTextureView extends TextureView {

    private int ratioWidth;
    private int ratioHeight;

    public VideoRecordTextureView(Context context) {
        super(context);
    }

    public void setAspectRatio(int width, int height) {
        // Zero is allowed and means no ratio; only negatives are refused.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        ratioWidth = width;
        ratioHeight = height;
        requestLayout();
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (ratioWidth == 0 || ratioHeight == 0) {
            setMeasuredDimension(width, height);
        } else if (width < height * ratioWidth / ratioHeight) {
            setMeasuredDimension(width, width * ratioHeight / ratioWidth);
        } else {
            setMeasuredDimension(height * ratioWidth / ratioHeight, height);
        }
    }
}
