/*
 * Contract for acting on an incoming Intent within an Activity, and for exposing the related page
 * model or null.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;

/**
 * 处理 intent 的 handler
 */
public interface IntentHandler {

    /**
     * 返回页面model，如果没有，返回null。
     */
    @Nullable
    PageHost getPageModel();

    boolean handleIntent(Activity activity, Intent intent);
}
