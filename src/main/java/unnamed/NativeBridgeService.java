/*
 * Interface only: the native side implements it, and the page script calls it with its page
 * context, a callback or plain values, getting booleans or strings back.
 */
package unnamed;

import android.content.Context;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/**
 * What an AJX page asks of the app's native side: login and logout, pages, permissions, texts.
 */
public interface NativeBridgeService {

    boolean checkPermission(Context context);

    void openNativePage(IAjxContext ajxCtx, String pageName);

    String formatString(String content, int val, boolean isDriver);

    void observeMapState(JsFunctionCallback jsFunctionCallback);

    void logout();

    void onLogin(String token);

    String truncateText(String content, int val);

    boolean isLocationAllowed();
}
