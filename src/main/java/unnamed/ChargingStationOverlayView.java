/*
 * Turns a PointMarker into a map-marker Bitmap. It inflates a charging-station layout once, fills
 * in the point's icon, price and fast/slow labels, measures and lays the views out, then draws
 * them onto a canvas. renderMarker drives this through updateView. The views are kept in fields,
 * so later calls rebind the same view tree. Icons come from the shared BitmapCache, with
 * BitmapLoader used on a miss. Each point is drawn either as the full card or as a bare icon,
 * depending on its highlight flag and weakening type.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valdevia.map.overlay.core.R;

public class ChargingStationOverlayView implements MarkerRenderer {
    public final Context context;
    public final LayoutInflater inflater;
    public final BitmapCache bitmapCache;

    // ===================================================================
    // UI ELEMENTS
    // ===================================================================
    public ImageView iconView;            // 充电桩图标
    public TextView priceText;            // 价格
    public TextView priceUnitText;        // 价格单位
    public TextView fastLabel;            // 快充文本
    public TextView slowLabel;            // 慢充文本

    public View rootView;
    public ViewGroup contentView;

    public ViewGroup iconOnlyContainer;
    public ImageView iconOnlyView;

    public ChargingStationOverlayView(Context context, BitmapCache cache) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.bitmapCache = cache;
    }

    /**
     * Draws the already measured root view into a new ARGB_8888 bitmap sized to its measured width
     * and height.
     */
    public Bitmap renderToBitmap() {
        // Returns null when the views were never inflated or the last measure gave a zero width or
        // height, since createBitmap rejects sizes of zero.
        if (this.rootView == null || this.rootView.getMeasuredWidth() <= 0 || this.rootView.getMeasuredHeight() <= 0) {
            return null;
        }

        Bitmap bitmap = Bitmap.createBitmap(this.rootView.getMeasuredWidth(), this.rootView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        this.rootView.draw(canvas);

        return bitmap;
    }

    /**
     * Fills the inflated views from the point, so inflateViews must run first because every view
     * field is dereferenced; it uses the cache argument, not the bitmapCache field.
     */
    public final void bindData(
            Context context, PointMarker point,
            BitmapCache cache) {
        Bitmap iconBitmap = null;
        String iconUrl;
        // A highlighted point uses its selected image URL, so normal and selected icons are cached
        // under separate keys.
        if (point.highlighted) {
            iconUrl = point.pointSelectedImage;

        } else {
            iconUrl = point.pointImage;
        }

        // The cache is keyed by URL; on a miss the loaded bitmap is stored so the next marker with
        // the same URL skips loading.
        iconBitmap = cache.get(iconUrl);
        if (iconBitmap == null) {
            iconBitmap = BitmapLoader.load(context, iconUrl);
            cache.put(iconUrl, iconBitmap);
        }

        // The full card shows when weakeningType is exactly "0" or the point is highlighted; any
        // other type, including null, without a highlight gets the icon-only container. For
        // example, weakeningType "1" and not highlighted takes the else branch.
        if (TextUtils.equals(point.weakeningType, "0") || point.highlighted) {
            contentView.setVisibility(View.VISIBLE);
            iconOnlyContainer.setVisibility(View.GONE);

            if (point.highlighted) {
                contentView.setBackgroundResource(R.drawable.bg_petrol_station_selected);
                // The layout params are edited in place; a highlighted card gets a 30dp icon
                // against 24dp for a normal one, and its text is one or two dp larger.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                lp.width = UiUtils.dp(context, 30.0F);
                lp.height = UiUtils.dp(context, 30.0F);
                priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                priceUnitText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                fastLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                slowLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                priceText.setTextColor(point.titleTextSelectedColor);
                priceUnitText.setTextColor(point.titleTextSelectedColor);
                fastLabel.setTextColor(point.quickTextSelectedColor);
                slowLabel.setTextColor(point.slowTextSelectedColor);
            } else {
                contentView.setBackgroundResource(R.drawable.bg_charging_station_normal);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iconView.getLayoutParams();
                lp.width = UiUtils.dp(context, 24.0F);
                lp.height = UiUtils.dp(context, 24.0F);
                priceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                priceUnitText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                fastLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                slowLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                priceText.setTextColor(point.titleTextColor);
                priceUnitText.setTextColor(point.titleTextColor);
                fastLabel.setTextColor(point.quickTextColor);
                slowLabel.setTextColor(point.slowTextColor);
            }
            iconView.setImageBitmap(iconBitmap);

            priceText.setText(point.titleStr);

            priceUnitText.setText(point.unitStr);


            // The fast and slow labels use GONE when their strings are null or empty, so they take
            // no space in the measured width.
            if (!TextUtils.isEmpty(point.quickStr)) {
                this.fastLabel.setVisibility(View.VISIBLE);
                this.fastLabel.setText(point.quickStr);
            } else {
                this.fastLabel.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(point.slowStr)) {
                this.slowLabel.setVisibility(View.VISIBLE);
                this.slowLabel.setText(point.slowStr);
            } else {
                this.slowLabel.setVisibility(View.GONE);
            }
        } else {
            // Icon-only mode hides the card and shows the same icon bitmap in the small container;
            // the card's old text is left as it was.
            contentView.setVisibility(View.GONE);
            iconOnlyContainer.setVisibility(View.VISIBLE);
            iconOnlyView.setImageBitmap(iconBitmap);
        }
    }

    /**
     * The early return keeps the first view tree, so repeated renders reuse the same views and
     * bindings.
     */
    public final void inflateViews() {
        if (this.rootView != null) {
            return;
        }

        // Inflated with no parent, so the root is sized only by the explicit measure in
        // measureAndLayout.
        this.rootView = inflater.inflate(R.layout.map_charging_station, null);

        // 绑定 View 引用
// 主容器
        this.contentView = this.rootView.findViewById(R.id.content_view);

// 充电桩图标
        this.iconView = this.rootView.findViewById(R.id.iv_icon);

// 价格文本组件
        this.priceText = this.rootView.findViewById(R.id.tv_price);
        // The custom price typeface is applied only when loading it gives non-null; otherwise the
        // layout's typeface stays.
        Typeface typeface = UiUtils.loadTypeface(this.context);
        if (typeface != null) {
            this.priceText.setTypeface(typeface);
        }
        this.priceUnitText = this.rootView.findViewById(R.id.tv_price_unit);
        this.fastLabel = this.rootView.findViewById(R.id.tv_fast);
        this.slowLabel = this.rootView.findViewById(R.id.tv_slow);

        this.iconOnlyContainer = this.rootView.findViewById(R.id.content_view_icon_only);
        this.iconOnlyView = this.rootView.findViewById(R.id.iv_icon_only);
    }

    /**
     * The order matters: the views must exist before binding, and measuring after binding sizes
     * the tree to the new text and icon, so renderToBitmap draws at that size.
     */
    public void updateView(Context context, PointMarker point, BitmapCache cache) {
        inflateViews();
        bindData(context, point, cache);
        measureAndLayout();
    }

    /**
     * Converts dp to pixels with the display density; for example, 480dp at density 2.0 gives
     * 960.0.
     */
    public float dpToPx(@NonNull Context context, int dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Uses the bitmapCache passed to the constructor, and gives null if the measured view has no
     * size.
     */
    @Override
    public Bitmap renderMarker(Context context, PointMarker point) {
        updateView(context, point, bitmapCache);
        return renderToBitmap();
    }

    /**
     * Measures the root with a 480dp hint under UNSPECIFIED, which lets the view take the size its
     * content needs, then lays it out at the origin at that size. For example, density 3.0 gives a
     * spec of round(1440.0) = 1440.
     */
    public final void measureAndLayout() {
        int spec = Math.round(dpToPx(this.context, 480));
        this.rootView.measure(View.MeasureSpec.makeMeasureSpec(spec, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(spec, View.MeasureSpec.UNSPECIFIED));
        this.rootView.layout(0, 0, this.rootView.getMeasuredWidth(), this.rootView.getMeasuredHeight());
    }


}
