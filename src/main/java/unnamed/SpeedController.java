/*
 * Remembers the last interval state applied and updates a speed view's section layout and rounded
 * box to match. State 0 hides both. Any other state colours the box from SpeedConfigManager and
 * shows both. It changes views, so it belongs on the UI thread.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.valdevia.ajx3.views.Ajx3SpeedView;

/**
 * Applies the interval-speed state to a speed view: 0 no interval section, 1 inside an interval,
 * 2 over the interval's speed limit.
 */
public class SpeedController {

    public static final int INTERVAL_NONE = 0;
    public static final int INTERVAL_NORMAL = 1;
    public static final int INTERVAL_OVER_SPEED = 2;

    public final Ajx3SpeedView view;
    public int intervalState = INTERVAL_NONE;

    public SpeedController(Ajx3SpeedView view) {
        this.view = view;
    }

    public void applyIntervalState(int state) {
        // Stored before the early return, so intervalState also records state 0.
        intervalState = state;
        if (state == INTERVAL_NONE) {
            view.getSectionParentLayout().setVisibility(View.GONE);
            view.getmRoundRectLayout().setVisibility(View.GONE);
            return;
        }
        SpeedConfigManager config = SpeedConfigManager.getInstance();
        // Any state other than 2, including an unknown value such as 5, takes the normal interval
        // colour.
        String color = state == INTERVAL_OVER_SPEED ? config.getIntervalOverSpeedBgColor() : config.getIntervalBgColor();
        // A null or empty colour keeps the current background; a malformed one such as "red1"
        // makes Color.parseColor throw IllegalArgumentException.
        if (!TextUtils.isEmpty(color)) {
            view.getmRoundRectLayout().setBackgroundColor(Color.parseColor(color));
        }
        view.getSectionParentLayout().setVisibility(View.VISIBLE);
        view.getmRoundRectLayout().setVisibility(View.VISIBLE);
    }
}
