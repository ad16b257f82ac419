/*
 * Gives BaseTipView the default tip layout; showing, hiding and the listener are all handled
 * there.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.valdevia.map.R;

/**
 * The app's own tip: a dark bar with light text.
 */
public class DefaultTipView extends BaseTipView {

    public DefaultTipView(Activity activity, ViewGroup rootViewGroup, AppConfig appConfig, TipListener listener) {
        super(activity, rootViewGroup, appConfig, listener, R.layout.tip_view_default);
    }
}
