/*
 * Chooses the tip view class from the config's view type and passes the same arguments to it. Only
 * the exact string "4" gives CustomTipView; any other value, including null, gives DefaultTipView.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

public class TipViewFactory {
    public static BaseTipView create(
            Activity activity,
            ViewGroup rootViewGroup,
            AppConfig appConfig,
            BaseTipView.TipListener listener
    ) {
        if (TextUtils.equals(appConfig.getViewType(), "4")) {
            return new CustomTipView(activity, rootViewGroup, appConfig, listener);
        }
        return new DefaultTipView(activity, rootViewGroup, appConfig, listener);
    }
}
