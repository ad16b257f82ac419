/*
 * Robolectric tests of an AJX page opened by routing a view intent at startup. They cover native
 * actions the page's script calls, with their answers coming back as named JS calls on the page
 * context; the native bridge service for login, logout, native pages and permissions; and the
 * order in which the JS callback manager notifies its callbacks. The activity and page are built
 * fresh for each test, while services come from the shared service locator.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.amap.sctx.service.SCTXServiceManager;
import com.amap.sctx.service.interfaces.ISCTXDriverService;
import com.autonavi.minimap.ajx3.context.AjxContextImpl;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.ajx3.upgrade.NativeDownLoadPage;
import com.valdevia.jsaction.JavaScriptMethods;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The JS actions, the native bridge and the JS callbacks of an AJX page, from the start. */
@RunWith(RobolectricTestRunner.class)
public class AjxBridgeTest {

    private NewMapActivity activity;
    private Ajx3Page page;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        // Routing the URI opens the home page, which then becomes the current host the tests use.
        new IntentRouter().shouldHandleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("amap://ajx?path=/pages/home.js")));
        page = (Ajx3Page) PageManager.getCurrentHost();
    }

    /** Runs an action as the page asks for it and gives back the JSON the page got. */
    private JSONObject call(String action, String params) throws Exception {
        // Each action is sent with callback name cb_ plus the action. After the main looper runs,
        // the page context's last recorded JS call must carry that name, and its JSON is returned.
        JavaScriptMethods methods = page.getJsMethods();
        assertTrue(methods.callNative(action, new JSONObject(params), "cb_" + action));
        // Drains the main looper so a posted answer is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<AjxContextImpl.JsCall> calls = ((AjxContextImpl) page.getAjxView().getAjxContext()).getJsCalls();
        AjxContextImpl.JsCall last = calls.get(calls.size() - 1);
        assertEquals("cb_" + action, last.name);
        return new JSONObject(last.json);
    }

    @Test
    public void jsActionsAnswerThePage() throws Exception {
        // The view rect's top equals the screen's top inset.
        assertEquals(ScreenUtils.getTopInset(activity), call("getViewRect", "{}").getInt("top"));

        // openUrl answers success 1 and starts an activity whose data is the given URL.
        assertEquals(1, call("openUrl", "{\"url\":\"https://example.com/x\"}").getInt("success"));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("https://example.com/x"), browser.getData());

        // A value written to the store under namespace driver is what the getPreference action
        // reads back.
        ServiceLocator.getService(KeyValueStore2.class).putString("driver", "car", "A123");
        assertEquals("A123", call("getPreference", "{\"key\":\"car\",\"namespace\":\"driver\"}").getString("value"));

        // params 5 picks space and semicolon; the trailing delimiter goes.
        assertEquals(" -;", call("joinString", "{\"params\":5,\"delimiting\":\"-\"}").getString("value"));

        // No WeChat pay in this build: the order stays unpaid.
        JSONObject pay = call("wxPay", "{\"orderStr\":\"order-1\"}");
        // The answer carries error code -1 and names its action.
        assertEquals(-1, pay.getInt("errCode"));
        assertEquals("wxPay", pay.getString("_action"));

        ((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        // Turning Wi-Fi on through the shadowed manager is what wifiState reports for actionType
        // 1.
        assertTrue(call("wifiState", "{\"actionType\":1}").getBoolean("isWifiEnabled"));

        // An unknown action is refused with false.
        assertFalse(page.getJsMethods().callNative("noSuchAction", new JSONObject(), "cb"));
    }

    @Test
    public void joinEncryptsWhenAsked() throws Exception {
        // With the encypt flag, the value is not the plain join but decrypts to it through the
        // registered Decryptor.
        String value = call("joinString", "{\"params\":3,\"delimiting\":\"|\",\"encypt\":true}").getString("value");
        assertNotEquals(" |,", value);
        assertEquals(" |,", ServiceLocator.getService(Decryptor.class).decrypt(value));
    }

    @Test
    public void actionsOfAFinishedPageGetNoAnswer() throws Exception {
        JavaScriptMethods methods = page.getJsMethods();
        AjxContextImpl pageContext = (AjxContextImpl) page.getAjxView().getAjxContext();
        // The page is finished before the action runs, so no JS call may be recorded afterwards.
        page.finish();
        methods.callNative("getViewRect", new JSONObject(), "cb");
        assertTrue(pageContext.getJsCalls().isEmpty());
    }

    @Test
    public void nativeBridgeLogsInAndOutOpensPagesAndAsksPermissions() {
        NativeBridgeService bridge = ServiceLocator.getService(NativeBridgeService.class);
        // Login writes the token to the key-value store and the app config and marks the account
        // logged in; logout reverses the first and last of these.
        bridge.onLogin("token-1");
        KeyValueStore2 store = ServiceLocator.getService(KeyValueStore2.class);
        assertEquals("token-1", store.getString("SharedPreferences", "login_token_key", null));
        assertEquals("token-1", AppConfig.getInstance().getValue("token"));
        assertTrue(AccountHelper.isLoggedIn());

        final boolean[] sdkLoggedOut = {false};
        SCTXServiceManager.putService(ISCTXDriverService.class, () -> sdkLoggedOut[0] = true);
        bridge.logout();
        assertFalse(AccountHelper.isLoggedIn());
        assertEquals(null, store.getString("SharedPreferences", "login_token_key", null));
        assertTrue(sdkLoggedOut[0]);
        SCTXServiceManager.putService(ISCTXDriverService.class, null);

        // Opening a native page by class name makes that page the current host.
        bridge.openNativePage(page.getAjxView().getAjxContext(), NativeDownLoadPage.class.getName());
        assertTrue(PageManager.getCurrentHost() instanceof NativeDownLoadPage);

        final List<Object> answers = new ArrayList<>();
        // Observing map state triggers a runtime permission request, and granting it answers the
        // observer with true.
        bridge.observeMapState(args -> answers.add(args[0]));
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(activity.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(NewMapActivity.RUNTIME_PERMISSIONS_REQUEST, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(true, answers.get(0));
        // The request either asks for fine location first or asks for more than one permission.
        assertTrue(asked[0].equals(Manifest.permission.ACCESS_FINE_LOCATION) || asked.length > 1);
    }

    @Test
    public void callbackManagerCallsEachCallbackUntilOneThrows() {
        // The manager is a singleton, so every callback added here is removed by the end to leave
        // it as it was.
        JsCallbackManager callbacks = JsCallbackManager.getInstance();
        final List<Object> got = new ArrayList<>();
        JsFunctionCallback first = args -> got.add("first:" + args[0]);
        JsFunctionCallback failing = args -> {
            throw new IllegalStateException("page gone");
        };
        JsFunctionCallback last = args -> got.add("last:" + args[0]);
        callbacks.addSuccessCallback(first);
        callbacks.addSuccessCallback(failing);
        callbacks.addSuccessCallback(last);
        // Notification stops at the throwing callback: only first runs, and the exception does not
        // reach the test.
        callbacks.notifySuccess("done");
        assertEquals(1, got.size());
        callbacks.removeSuccessCallback(failing);
        callbacks.notifySuccess("again");
        // With failing removed, both run: got holds first:again at index 1 and last:again at index
        // 2.
        assertEquals("last:again", got.get(2));
        callbacks.removeSuccessCallback(first);
        callbacks.removeSuccessCallback(last);
    }
}
