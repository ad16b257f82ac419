/*
 * Routes WeChat Open SDK intents received by an activity to the subclass's onWxResp and to an
 * optional WxResultListener. The WxApi is built on first use from the app context and the config
 * string under "wetchatId", then kept in the public wxApi field. handleIntentSafely stores the
 * incoming intent on the activity before dispatching it, and finishes the activity if dispatch
 * throws.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public abstract class ActivityWxHandler {
    public abstract void onWxResp(BaseResp resp);

    public void onNewIntent(Intent intent, WxResultListener listener) {
        this.handleWxIntent(intent, listener);
    }

    public WxApi getWxApi() {
        // The API is built only while the field is null, so a value assigned to the public field
        // beforehand is used as is.
        if (wxApi == null) {
            AppContext config = ServiceLocator.getService(AppContextService.class).getAppContext();
            this.wxApi = new WxApiImpl(config.getContext(), config.getConfig().getString("wetchatId"));
        }
        return this.wxApi;
    }

    public final void finishActivity(Activity activity) {
        activity.finish();
    }

    public void hideKeyboard(Activity activity) {
        this.hideSoftInput(activity);
    }

    public final void hideSoftInput(Activity activity) {
        // Hiding needs the focused view's window token, so a missing service or a missing focused
        // view returns without doing anything.
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    public void handleWxIntent(Intent intent, final WxResultListener listener) {
        IWXAPIEventHandler handler = new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq req) {
                if (listener != null) {
                    listener.onRequest();
                }
            }

            @Override
            public void onResp(BaseResp resp) {
                // The subclass hook runs before the listener, so onResponse sees any state
                // onWxResp has set; requests never reach onWxResp.
                ActivityWxHandler.this.onWxResp(resp);
                if (listener != null) {
                    listener.onResponse();
                }
            }
        };
        this.getWxApi().handleIntent(intent, handler);
    }

    public void handleIntentSafely(Intent intent, Activity activity, WxResultListener listener) {
        // Setting the intent first makes later getIntent calls on the activity return this intent,
        // and the dispatch reads it back from there.
        activity.setIntent(intent);

        try {
            this.handleWxIntent(activity.getIntent(), listener);
        } catch (Exception e) {
            this.finishActivity(activity);
        }

    }

    public WxApi wxApi;
}
