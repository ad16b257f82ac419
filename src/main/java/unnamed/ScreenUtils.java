/*
 * Looks up the platform's status_bar_height dimension resource by name at run time and converts it
 * to pixels for the current display.
 */
package unnamed;

import android.content.Context;

/**
 * Screen measures.
 */
public class ScreenUtils {

    /** The height of the status bar at the top of the screen, in pixels; 0 when unknown. */
    public static int getTopInset(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when no such resource exists, so 0 also serves as the fallback
        // height.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
