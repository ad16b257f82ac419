/*
 * Scales dp by the display density and rounds to the nearest pixel, so 10 dp at density 2.75 gives
 * 27.5, which rounds to 28.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent pixels to pixels of the device's display.
 */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    public static int dip2px(Context context, int dp) {
        return dpToPx(context, dp);
    }
}
