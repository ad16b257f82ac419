/*
 * Shows a captured frame with one tappable square marker over each detected barcode. The caller
 * can set a style config with setScanConfig and a listener, then pass results with setScanResult.
 * updateView then shows the bitmap, clears old markers and, unless the config's title is "1",
 * calls drawResultPoints. drawResultPoints maps each barcode box from bitmap pixels onto the
 * preview area and places a styled marker at its center. The style fields filled by
 * loadStyleConfig are read by every marker drawn afterwards, and the listener is told before
 * drawing, on each tap and when there is nothing to show.
 */
package com.valdevia.multiscan.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.autonavi.minimap.common.R;
import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.List;

import unnamed.ConfigOptions;
import unnamed.DensityUtils;

public class ScanResultPointView extends FrameLayout {

    public ImageView resultImage;
    public Bitmap bitmap;
    public Size previewSize;
    public List<Barcode> barcodes;
    public ConfigOptions scanConfig;
    public FrameLayout pointContainer;
    public ResultPointListener resultPointClickListener;

    /**
     * Marker style in pixels and colors, filled by loadStyleConfig from the config's dp values;
     * they stay 0 until a config has been loaded.
     */
    public int cornerRadius;
    public int pointSize;
    public int strokeWidth;
    public int fillColor;
    public int strokeColor;

    /**
     * Callbacks for rendering start, a tap on a marker (passing that barcode's raw value), and the
     * case where no marker could be shown.
     */
    public interface ResultPointListener {
        void onResultClick(String rawValue);
        void onBeforeRender();
        void onResultsEmpty();
    }

    public ScanResultPointView(Context context) {
        this(context, null);
    }

    public ScanResultPointView(Context context, AttributeSet attributeSet){
        this(context, attributeSet, 0);
    }

    public ScanResultPointView(Context context, AttributeSet attributeSet, int defStyleAttr){
        super(context, attributeSet, defStyleAttr);
        initViews();
    }

    /**
     * Stores the results and redraws at once, so a config set later is not applied to these
     * markers; call setScanConfig first, or updateView installs a default config.
     */
    public void setScanResult(List<Barcode> results, Bitmap bitmap, Size previewSize) {
        this.barcodes = results;
        this.bitmap = bitmap;
        this.previewSize = previewSize;
        updateView();
    }

    /**
     * Works out one scale and offset for the whole bitmap, then inflates one marker view per
     * barcode that has a bounding box and adds it to pointContainer.
     */
    public final void drawResultPoints() {
        if (this.resultPointClickListener != null) {
            this.resultPointClickListener.onBeforeRender();
        }

        float dx = 0.0f;
        float dy = 0.0f;
        float scale;
        final Matrix matrix = new Matrix();
        final int widthPixels = bitmap.getWidth();
        final int heightPixels = bitmap.getHeight();
        int targetWidth = previewSize.getWidth()- getPaddingLeft() - getPaddingRight();
        int targetHeight = previewSize.getHeight()- getPaddingTop() - getPaddingBottom();

        // Fit the bitmap into the preview area and center it along the other axis
        if (widthPixels * targetHeight > targetWidth * heightPixels) {
            // The bitmap is relatively wider, so it is scaled to the target height: 2000x1000 into
            // 500x800 gives scale 0.8 and dx = (500 - 1600) * 0.5 = -550, shifting the overflow
            // equally off both sides.
            scale = (float) targetHeight / heightPixels;
            dx = (targetWidth - widthPixels  * scale) * 0.5f;
        } else {
            // Otherwise it is scaled to the target width: 1000x2000 into 500x800 gives scale 0.5
            // and dy = (800 - 1000) * 0.5 = -100.
            scale = (float) targetWidth / widthPixels;
            dy = (targetHeight - heightPixels * scale) * 0.5f;
        }

        matrix.setScale(scale, scale);

        for (int i = 0; i < barcodes.size(); ++i) {
            final Barcode barcode = barcodes.get(i);
            Rect rect = barcode.getBoundingBox();
            // Barcodes without a box get no marker, but they still count in the size check that
            // decides whether arrows are shown.
            if (rect == null) {
                continue;
            }

            final RectF src = new RectF(rect);
            final RectF mapped = new RectF();
            // The matrix only scales; the centering offset dx/dy is added when the marker is
            // positioned.
            matrix.mapRect(mapped, src);

            int centerX = (int)mapped.centerX();
            int centerY = (int)mapped.centerY();

            View rootView = LayoutInflater.from(getContext()).inflate(R.layout.multi_scan_result_point_item_view, null);
            RelativeLayout rootLayout = rootView.findViewById(R.id.rl_root);
            ImageView pointImage = rootView.findViewById(R.id.iv_point_bg);
            ImageView arrowImage = rootView.findViewById(R.id.iv_point_arrow);

            RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(pointSize, pointSize);
            rootLayout.setLayoutParams(rootLayoutParams);
            // Subtracting half the size puts the square's center on the box center, e.g. center
            // 300 with pointSize 120 gives x = 240 + dx.
            rootLayout.setX(centerX + dx - pointSize / 2f);
            rootLayout.setY(centerY + dy - pointSize / 2f);

            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(cornerRadius);
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setStroke(strokeWidth, strokeColor);
            gradientDrawable.setColor(fillColor);
            pointImage.setImageDrawable(gradientDrawable);

            ViewGroup.LayoutParams layoutParams = pointImage.getLayoutParams();
            layoutParams.width = pointSize;
            layoutParams.height = pointSize;
            pointImage.setLayoutParams(layoutParams);

            // The arrow is half the marker size and appears whenever the list holds more than one
            // entry.
            if(barcodes.size() > 1){
                ViewGroup.LayoutParams arrowLayoutParams = arrowImage.getLayoutParams();
                arrowLayoutParams.width = pointSize / 2;
                arrowLayoutParams.height = pointSize / 2;
                arrowImage.setLayoutParams(arrowLayoutParams);
                arrowImage.setVisibility(VISIBLE);
            } else {
                arrowImage.setVisibility(GONE);
            }

            pointImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so one set after drawing still receives
                    // the click.
                    if (resultPointClickListener == null) {
                        return;
                    }
                    resultPointClickListener.onResultClick(barcode.getRawValue());
                }
            });

            pointContainer.addView(rootView);
        }

        // Reached with no children when every barcode lacked a box; the empty callback fires only
        // if a listener is set.
        if (pointContainer.getChildCount() <= 0 && resultPointClickListener != null) {
            resultPointClickListener.onResultsEmpty();
        }else {
            pointContainer.setVisibility(VISIBLE);
        }
    }

    /**
     * Inflates the layout into this view and caches its image and marker container; it runs from
     * the constructor because updateView and clearResultPoints use both.
     */
    public final void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.multi_scan_result_point_view, this);
        resultImage = rootView.findViewById(R.id.iv_show_result);
        pointContainer = rootView.findViewById(R.id.fl_result_point_root);
    }

    /**
     * Old markers are always cleared first, so an empty or null result list leaves only the bitmap
     * and notifies the listener.
     */
    public final void updateView() {
        resultImage.setImageBitmap(bitmap);
        clearResultPoints();
        if (barcodes == null || barcodes.isEmpty()) {
            if (resultPointClickListener != null) {
                resultPointClickListener.onResultsEmpty();
            }
            return;
        }

        if (scanConfig == null){
            scanConfig = new ConfigOptions.Builder().build();
            loadStyleConfig();
        }

        // With a title of exactly "1", the bitmap is shown without any markers.
        if (!"1".equals(scanConfig.getTitle())) {
            drawResultPoints();
        }
    }

    /**
     * Maps the config's height, width and max count, as dp, to corner radius, marker size and
     * stroke width; the tag and name become the fill and stroke colors.
     */
    public final void loadStyleConfig(){
        if (scanConfig == null) {
            return ;
        }

        cornerRadius = DensityUtils.dpToPx(getContext(), scanConfig.getHeight());
        pointSize = DensityUtils.dpToPx(getContext(), scanConfig.getWidth());
        strokeWidth = DensityUtils.dpToPx(getContext(), scanConfig.getMaxCount());

        String fillColorCode = scanConfig.getTag();
        String strokeColorCode = scanConfig.getName();

        // A zero value (unset or converting to 0 px) falls back to 40 dp for size and radius and 2
        // dp for stroke.
        if(pointSize == 0){
            pointSize = DensityUtils.dpToPx(getContext(), 40);
        }

        if(cornerRadius == 0){
            cornerRadius = DensityUtils.dpToPx(getContext(), 40);
        }

        if(strokeWidth == 0){
            strokeWidth = DensityUtils.dpToPx(getContext(), 2);
        }

        // Color.parseColor throws IllegalArgumentException for text it cannot parse; empty text
        // uses the built-in color instead.
        if(!TextUtils.isEmpty(fillColorCode)) {
            fillColor = Color.parseColor(fillColorCode);
        }else {
            fillColor = Color.parseColor("#176AF0");
        }

        if (!TextUtils.isEmpty(strokeColorCode)) {
            strokeColor = Color.parseColor(strokeColorCode);
        }else {
            strokeColor = Color.parseColor("#FFFFFF");
        }

    }

    /**
     * Hides the container before removing markers; drawResultPoints shows it again once something
     * is added.
     */
    public void clearResultPoints() {
        pointContainer.setVisibility(GONE);
        pointContainer.removeAllViews();
    }

    public void setOnResultPointClickListener(ResultPointListener listener) {
        this.resultPointClickListener = listener;
    }

    /**
     * Style values are recomputed immediately, but markers already on screen keep their old look
     * until the next setScanResult.
     */
    public void setScanConfig(ConfigOptions configOptions){
        this.scanConfig = configOptions;
        loadStyleConfig();
    }
}
