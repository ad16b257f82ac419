/*
 * Thin wrapper over the WeChat open SDK's IWXAPI. The constructor creates the API for an app id
 * and registers that same id at once. Intent handling is passed straight through to the SDK.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat open SDK's API for the app's WeChat app id.
 */
public class WxApiImpl implements WxApi {

    private final IWXAPI api;

    public WxApiImpl(Context context, String appId) {
        api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        return api.handleIntent(intent, handler);
    }
}
