/*
 * Binds an AJX WalkNextTurnTipView to walking-navigation updates. Setting a non-null "turnType"
 * registers this object as an observer with WalkNaviController. Each NaviInfo update maps the icon
 * type to a drawable resource through NextTurnTipView.defaultIconTypes, loads it through
 * ImageCache, and shows it in the inner next-turn view. The size is applied only when "height"
 * arrives after a positive "width" has been stored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.FrameLayout;

import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.view.NextTurnTipView;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.image.ImageCache;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.views.WalkNextTurnTipView;

import java.util.Observable;
import java.util.Observer;

import org.jetbrains.annotations.Nullable;

public class WalkNextTurnTipProperty extends BaseProperty<WalkNextTurnTipView> implements Observer {
    public final WalkNextTurnTipView view;

    public WalkNextTurnTipProperty(WalkNextTurnTipView view,
                                   IAjxContext context) {
        super(view, context);
        this.view = view;
    }

    @Nullable
    public final Bitmap loadTurnIcon(NaviInfo info) {
        int iconType = info.getIconType();
        // Types outside 0 to length-1 give null. For example, with a table of length 10, both 10
        // and -1 are rejected, so update keeps the current image.
        if (iconType >= NextTurnTipView.defaultIconTypes.length || iconType < 0) {
            return null; // 不支持的图标类型
        }
        int resId = NextTurnTipView.defaultIconTypes[iconType];
        ImageCache imageCache = ImageCache.getInstance(view.getContext());
        // The cache key is the resource id as a decimal string, so each id maps to one cached
        // bitmap.
        ImageCache.Image image = imageCache.get(String.valueOf(resId));
        if (null != image) {
            return image.bitmap;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(
                view.getContext().getResources(),
                resId
        );
        // A failed decode caches nothing and returns null, so the next update tries to decode it
        // again.
        if (null != bitmap) {
            image = new ImageCache.Image();
            image.bitmap = bitmap;
            ImageCache.getInstance(view.getContext()).set(String.valueOf(resId), image);
        }
        return bitmap;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Null data, or an icon that is unsupported or can't be decoded, leaves the displayed
        // image unchanged.
        if (null == data) {
            return;
        }
        NaviInfo info = (NaviInfo) data;
        Bitmap bitmap = loadTurnIcon(info);
        if (null == bitmap) {
            return;
        }
        view.getmNextTurnTipView().setImageBitmap(bitmap);
    }

    /**
     * Last width parsed, in AJX standard units. It starts at 0, so a height set before any width
     * sizes nothing.
     */
    public int width;

    @Override
    public void updateAttribute(String key, Object value) {
        switch (key) {
            case "width":
                // parseInt throws NumberFormatException on text such as "12.5", and width keeps
                // its previous value.
                if (null != value)
                    width = Integer.parseInt(value.toString());
                break;
            case "height":
                if (null != value) {
                    int height = Integer.parseInt(value.toString());
                    // For example, width 100 followed by height 40 converts each value to pixels
                    // and truncates it to int. Changing only the width later has no effect until
                    // height is set again.
                    if (width > 0 && height > 0) {
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                (int) DimensionUtils.standardUnitToPixelPrecise(width),
                                (int) DimensionUtils.standardUnitToPixelPrecise(height)
                        );
                        view.getmNextTurnTipView().setLayoutParams(layoutParams);
                    }
                }
                break;
            case "turnType":
                if (null != value) {
                    // Any non-null value subscribes and the value itself is ignored. Setting it
                    // again calls addNaviObserver again.
                    WalkNaviController.getInstance().addNaviObserver(this);
                }
                break;
            default:
                // Keys not handled above fall through to BaseProperty.
                super.updateAttribute(key, value);
        }
    }
}
