/*
 * Drives a freshly set-up NewMapActivity under Robolectric and checks the app's system glue
 * against the framework shadows. The PermissionRequester from ServiceLocator sends requests
 * through the activity, and onRequestPermissionsResult carries the answers back to its callbacks.
 * IntentRouter opens pages from view intents, and UrlSchemeUtils matches schemes held in AppConfig
 * and KeyValueStore2. LowSpaceChecker redirects to DataFreeLowActivity, and a WeChat payment
 * response built with WeChat's SDK reaches an ActivityWxHandler. Every test uses the activity made
 * in start, so JUnit must run start before each one.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.provider.Settings;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valdevia.activity.DataFreeLowActivity;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.ajx3.Ajx3Page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;

/** Permissions, intents and device checks, and WeChat callbacks, from the start. */
@RunWith(RobolectricTestRunner.class)
public class AjxSystemTest {

    private NewMapActivity activity;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so ServiceLocator services
        // and PageManager state read by the tests exist only after this line.
        activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
    }

    @Test
    public void permissionComponentForwardsRequestsAndOpensSettings() {
        PermissionRequester permissions = ServiceLocator.getService(PermissionRequester.class);
        // The test later casts to read locationHelper, so it first proves that the registered
        // implementation is LocationPermissionComponent.
        assertTrue(permissions instanceof LocationPermissionComponent);
        final List<PermissionResultData> results = new ArrayList<>();
        permissions.requestSingle(Manifest.permission.ACCESS_FINE_LOCATION, results::add);
        // Robolectric records the last requestPermissions call, and a single permission must go
        // out as a one-element array.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Granting the permission in the shadow application makes later permission checks see it,
        // which the second requestSingle below relies on to answer without asking.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The framework callback is simulated by hand, with the requestCode the component sent, so
        // the answer can be matched to the pending request.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(results.get(0).isAllGranted());
        // A granted fine-location permission is expected to start location updates as a side
        // effect.
        assertTrue(((LocationPermissionComponent) permissions).locationHelper.isUpdating());
        // Granted already: answered at once, nothing asked.
        permissions.requestSingle(Manifest.permission.ACCESS_FINE_LOCATION, results::add);
        // The immediate answer is the second entry in results, and it lists the permission under
        // granted.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, results.get(1).granted.get(0));

        permissions.openWifiSettings();
        // getNextStartedActivity pops from a queue, so each settings call is checked in the order
        // it was made; the Wi-Fi call uses the settings panel action.
        assertEquals(Settings.Panel.ACTION_WIFI, shadowOf(activity.getApplication()).getNextStartedActivity().getAction());
        permissions.openLocationSettings();
        Intent settings = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        // Location settings must start with FLAG_ACTIVITY_NEW_TASK, which is checked by masking
        // the flag bits.
        assertTrue((settings.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // PermissionMapper turns a short name into Android permission strings and returns null,
        // not an empty array, for a name it doesn't know.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, PermissionMapper.getPermissions("camera"));
        assertNull(PermissionMapper.getPermissions("unknown"));
    }

    @Test
    public void deniedForGoodIsRemembered() {
        PermissionRequester permissions = ServiceLocator.getService(PermissionRequester.class);
        final List<PermissionResultData> results = new ArrayList<>();
        permissions.requestAll(new String[]{Manifest.permission.CAMERA}, results::add);
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Manifest.permission.CAMERA, results.get(0).denied.get(0));
        // One denial through this path is expected to count both as permanent and as denied.
        assertTrue(permissions.isPermanentlyDenied(Manifest.permission.CAMERA));
        assertTrue(permissions.isPermissionDenied(Manifest.permission.CAMERA));
    }

    @Test
    public void intentsUrlsStorageAndDevice() {
        IntentRouter router = new IntentRouter();
        // A view intent with no data URI is not handled.
        assertFalse(router.shouldHandleIntent(new Intent(Intent.ACTION_VIEW)));
        assertTrue(router.shouldHandleIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse("amap://ajx?path=/pages/order.js&data=7"))));
        // The opened page becomes PageManager's current host, which must be an Ajx3Page carrying
        // the requested path.
        Ajx3Page page = (Ajx3Page) PageManager.getCurrentHost();
        assertEquals("/pages/order.js", page.getAjxView().getPath());
        // Only the ajx host is routed, and another host in the same scheme is declined.
        assertFalse(router.shouldHandleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("amap://other?path=x"))));

        AppConfig.getInstance().put("appScheme", "ValdeviaMap");
        assertTrue(UrlSchemeUtils.isAppSchemeUrl("valdeviamap://open"));
        assertEquals("ValdeviaMap://route?id=1", UrlSchemeUtils.toAppSchemeUrl("amap://route?id=1"));
        // A scheme stored under the save_mult_cp key with the name "scheme" is then accepted as a
        // multi-cp scheme URL.
        ServiceLocator.getService(KeyValueStore2.class).putString(StorageKey.save_mult_cp.toString(), "scheme", "cp2");
        assertTrue(UrlSchemeUtils.isMultCpSchemeUrl("cp2://x"));

        // The host has no /data partition, so no space is found there.
        assertTrue(LowSpaceChecker.getInstance(activity).refreshLowSpace(activity));
        // When space is low, redirectIfLowSpace returns true and starts DataFreeLowActivity from
        // the calling activity.
        assertTrue(LowSpaceChecker.redirectIfLowSpace(activity));
        assertEquals(DataFreeLowActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        DataFreeLowActivity low = Robolectric.buildActivity(DataFreeLowActivity.class).setup().get();
        // The free-space button must lead to the internal storage settings.
        low.findViewById(com.valdevia.map.R.id.btn_free_space).performClick();
        assertEquals(Settings.ACTION_INTERNAL_STORAGE_SETTINGS, shadowOf(low).getNextStartedActivity().getAction());

        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        // hasLocationPermission must return false when the fine-location app op is ignored for
        // this uid and package.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_FINE_LOCATION, Binder.getCallingUid(), activity.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        assertFalse(DeviceInfoUtil.hasLocationPermission(activity));
        // This fakes Build.DEVICE, and isSupportedDevice is expected to accept hwH60.
        ShadowBuild.setDevice("hwH60");
        assertTrue(DeviceChecker.isSupportedDevice());
        assertTrue(MemoryInfoHelper.getMemoryInfo(activity) != null);
    }

    /** A WeChat callback activity's handler, keeping what WeChat sent. */
    static class WxHandler extends ActivityWxHandler {
        final List<BaseResp> responses = new ArrayList<>();

        @Override
        public void onWxResp(BaseResp resp) {
            responses.add(resp);
        }
    }

    @Test
    public void weChatResponsesReachTheListener() {
        // The app id is set to match the appid in the message content below.
        AppConfig.getInstance().put("wetchatId", "wx0001");
        // WeChat's own SDK builds the message WeChat would send back after a payment.
        PayResp resp = new PayResp();
        // A cancelled payment with a prepay id: reading both fields back at the end proves the
        // response was decoded from the bundle.
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.prepayId = "prepay-1";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.targetClassName = activity.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp?appid=wx0001";
        args.bundle = bundle;
        // send builds and starts the intent that would reach the app's wxapi.WXPayEntryActivity;
        // Robolectric queues it instead of launching it, so the test takes it from the shadow.
        MMessageActV2.send(activity, args);
        Intent fromWeChat = shadowOf(activity).getNextStartedActivity();
        // WeChat marks what it sends with its token.
        fromWeChat.putExtra("wx_token_key", "com.tencent.mm.openapi.token");

        WxHandler handler = new WxHandler();
        // Counts request and response callbacks; an array lets the anonymous listener increment
        // them.
        final int[] heard = new int[2];
        handler.handleIntentSafely(fromWeChat, activity, new WxResultListener() {
            @Override
            public void onRequest() {
                heard[0]++;
            }

            @Override
            public void onResponse() {
                heard[1]++;
            }
        });
        // Exactly one response callback is expected, and the request count is not asserted.
        assertEquals(1, heard[1]);
        // The handler must pass on a PayResp, not a plain BaseResp, with the error code and prepay
        // id intact.
        PayResp got = (PayResp) handler.responses.get(0);
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, got.errCode);
        assertEquals("prepay-1", got.prepayId);
    }
}
