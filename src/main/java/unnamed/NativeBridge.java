/*
 * Carries out the native side of the Ajx JavaScript bridge by handing each call to app helpers.
 * These cover storing the login token, logging out of both the app and the SCTX driver SDK,
 * opening pages, formatting text, requesting map runtime permissions and checking location.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.ISCTXDriverService;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.global.AMapAppGlobal;

public class NativeBridge implements NativeBridgeService {

    /**
     * 用于把token存入disk
     *
     * @param str token
     */
    public final void saveLoginToken(String str) {
        // Stores the token in two places: persisted under "login_token_key" and in the in-memory
        // config under "token".
        ServiceLocator.getService(KeyValueStore2.class)
                .get(StorageType.SharedPreferences.toString())
                .putString("login_token_key", str);
        DriverSdkService driverSdkService = ServiceFinder.getInstance().getService(DriverSdkService.class);
        ServiceLocator.getService(AppContext.class).getConfigSource().getConfig()
                .put("token", str);
        // Checked before setLoggedIn(true), so it sees the state from before this login. The
        // identifier is reset only when nobody was logged in and the driver SDK status is 1.
        if (!AccountHelper.isLoggedIn() && driverSdkService.getStatus() == 1) {
            ServiceLocator.getService(IdentifierProvider.class).reset();
        }
        SessionManager.getInstance().setLoggedIn(true);
        ServiceLocator.getService(PluginLifecycle.class).dispatchEvent(null, "onLogin", null);
    }

    @Override
    public boolean checkPermission(Context context) {
        // The result comes from the low-space check, not from a permission query.
        return LowSpaceChecker.getInstance(context).refreshLowSpace(context);
    }

    /**
     * 打开页面
     */
    @Override
    public void openNativePage(IAjxContext ajxCtx, String pageName) {
        BridgeRouter.getInstance().open(ajxCtx, pageName);
    }

    @Override
    public String formatString(String content, int val, boolean isDriver) {
        return StringFormatter.format(content, val, isDriver);
    }

    @Override
    public void observeMapState(final JsFunctionCallback jsFunctionCallback) {
        NewMapActivity newMapActivity = AMapAppGlobal.getNewMapActivity();
        // The instanceof test also rules out null. Below Android M, or without the map activity,
        // nothing is requested and the callback is never called.
        if (newMapActivity instanceof NewMapActivity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            newMapActivity.requestRuntimePermissions(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean result) {
                    // A null callback still lets the permission request run; the result is simply
                    // dropped.
                    if (jsFunctionCallback != null) {
                        jsFunctionCallback.callback(result);
                    }
                }
            });
        }
    }

    @Override
    public void logout() {
        LogoutHelper.logout();
        // 调用sctx sdk退出登录
        ISCTXDriverService driverService = SCTXServiceManager.getService(ISCTXDriverService.class);
        // The SCTX service may be missing. The app logout above has already run either way.
        if (null != driverService) {
            driverService.logout();
        }
    }

    @Override
    public void onLogin(String str) {
        saveLoginToken(str);
    }

    @Override
    public String truncateText(String content, int val) {
        return StringFormatter.truncate(content, val);
    }

    @Override
    public boolean isLocationAllowed() {
        return DeviceInfo.isLocationEnabled();
    }
}
