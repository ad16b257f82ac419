/*
 * Passes the custom tip layout to BaseTipView, which builds, shows and hides the tip from it; the
 * class adds nothing else.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.valdevia.map.R;

/**
 * The tip of view type "4": a light card with dark text.
 */
public class CustomTipView extends BaseTipView {

    public CustomTipView(Activity activity, ViewGroup rootViewGroup, AppConfig appConfig, TipListener listener) {
        super(activity, rootViewGroup, appConfig, listener, R.layout.tip_view_custom);
    }
}
