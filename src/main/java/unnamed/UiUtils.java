/*
 * Marker sizing and font helpers. dp defers to DensityUtils, and loadTypeface reads the asset
 * again on each call.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Sizes and fonts of the map markers.
 */
public class UiUtils {

    public static int dp(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    /** The price font from the app's assets (fonts/price.ttf); null when it isn't there. */
    public static Typeface loadTypeface(Context context) {
        try {
            return Typeface.createFromAsset(context.getAssets(), "fonts/price.ttf");
        } catch (RuntimeException e) {
            return null;
        }
    }
}
