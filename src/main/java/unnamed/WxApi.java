package unnamed;

import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The app's WeChat open API.
 */
public interface WxApi {

    /** Hands a WeChat request or response carried by the intent to the handler; false if none. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
