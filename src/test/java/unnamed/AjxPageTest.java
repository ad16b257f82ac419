/*
 * Robolectric tests of AJX view properties (speedometer, switch, web view, ripple), of stacked
 * pop-up dialog pages and of the floating window. Each property is built on a real view with a
 * page context created on its own, and that context's recorded JS calls show what reached the
 * page. Cloud config values are written straight into the key-value store before the object that
 * reads them is built. Static registries and singletons a test changes are reset in setUp or at
 * the end of that test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.AjxContextImpl;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.ajx3.views.Ajx3SpeedView;
import com.valdevia.ajx3.views.Ajx3Switch;
import com.valdevia.ajx3.views.Ajx3WebView;
import com.valdevia.ajx3.views.AmapAjxView;
import com.valdevia.ajx3.views.ripple.Ajx3RippleView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** AJX view properties, pop-up dialog pages and the floating window, from the start. */
@RunWith(RobolectricTestRunner.class)
public class AjxPageTest {

    private NewMapActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(NewMapActivity.class).setup().get();
        // The registry outlives a test: only the app's own cloud config counts here.
        ComponentRegistry.getKeys(CloudConfigService.class).removeIf(k -> k.getImplementation() != CloudConfigServiceImpl.class);
    }

    /**
     * Stores one value in the key-value store under the cloud config namespace, where the
     * properties below read it.
     */
    private void cloudConfig(String key, String value) {
        ServiceLocator.getService(KeyValueStore2.class)
                .putString(StorageKey.APP_Cloud_Config.toString(), key, value);
    }

    @Test
    public void propertiesStyleTheirViewsAndTalkToThePage() {
        // Speedometer in circle mode, from the cloud config.
        cloudConfig("ajx_cloud_Tachometer_Config", "{\"sw\":1}");
        // A page context for the given script path; its JS call log is what the assertions read.
        AjxContextImpl page = new AjxContextImpl("/pages/navi/index.js");
        Ajx3SpeedView speed = new Ajx3SpeedView(activity);
        Ajx3SpeedProperty speedProperty = new Ajx3SpeedProperty(speed, page);
        // The config is read when the property is built, which is why it is written first; sw 1
        // gives circle mode.
        assertTrue(speedProperty.circleMode);
        speedProperty.updateAttribute("width", "100");
        speedProperty.updateAttribute("height", "200");
        speedProperty.updateAttribute("color", "#FF0000");
        speedProperty.updateAttribute("overSpeedColor", "#00FF00");
        // density 1: 100 - 18 = 82 wide, 200 - (18 + 41) = 141 tall
        RelativeLayout.LayoutParams rect = (RelativeLayout.LayoutParams) speed.getmRoundRectLayout().getLayoutParams();
        assertEquals(82, rect.width);
        assertEquals(141, rect.height);
        // The section height in the shared config manager follows the inner rectangle height.
        assertEquals(141, SpeedConfigManager.getInstance().getSectionHeight());
        // The outer view keeps the full requested height.
        assertEquals(200, speed.getLayoutParams().height);
        // color sets the text colour, and #FF0000 equals Color.RED.
        assertEquals(Color.RED, speed.getmTextView().getCurrentTextColor());
        // The over-speed colour is kept as text in the shared config manager.
        assertEquals("#00FF00", SpeedConfigManager.getInstance().getOverSpeedColor());

        // Switch: the page's state comes in without an echo, a user toggle goes out.
        Ajx3Switch switchView = new Ajx3Switch(activity);
        Ajx3SwitchProperty switchProperty = new Ajx3SwitchProperty(switchView, page);
        switchProperty.updateAttribute("switch", true);
        // on arrives as the string true and checks the switch.
        switchProperty.updateAttribute("on", "true");
        assertTrue(switchView.isChecked());
        assertTrue(page.getJsCalls().isEmpty());
        // A change made on the view itself sends a switch event to the page, with params 2, on and
        // the new value as text.
        switchView.setChecked(false);
        AjxContextImpl.JsCall event = page.getJsCalls().get(0);
        assertEquals("switch", event.name);
        assertEquals(Arrays.asList(2, "on", "false"), event.params.getValues());
        // getAttribute reports the state as a Boolean, while the page event carried it as text.
        assertEquals(false, switchProperty.getAttribute("on"));

        // Web view: plan 3 loads a URL the white list does not ban, and reports a banned one.
        cloudConfig(com.valdevia.webivew.page.WebViewPage.SAFE_CONTROL_KEY,
                "{\"type\":3,\"whiteList\":[{\"url\":\"https://bad.example\",\"state\":2}]}");
        Ajx3WebView web = new Ajx3WebView(activity, page);
        Ajx3WebViewProperty webProperty = new Ajx3WebViewProperty(web, page);
        webProperty.updateAttribute("src", "https://ok.example/a");
        assertEquals("https://ok.example/a", shadowOf(web).getLastLoadedUrl());
        // The ban still matches with the scheme and host in upper case, and the last loaded URL
        // stays the allowed one.
        webProperty.updateAttribute("src", "HTTPS://BAD.example/b");
        assertEquals("https://ok.example/a", shadowOf(web).getLastLoadedUrl());
        // The blocked load reaches the page as an error event, its second JS call after the switch
        // event.
        assertEquals("error", page.getJsCalls().get(1).name);

        // A document string reaches the web view whole, '#' and '%' included.
        Ajx3WebView docWeb = new Ajx3WebView(activity, page);
        // '#' and '%' have special meaning in a data URL, and the test checks that they still
        // arrive unchanged.
        String doc = "<p style=\"color:#FF0000;width:50%\">Hi</p>";
        new Ajx3WebViewProperty(docWeb, page).updateAttribute("documentString", doc);
        ShadowWebView.LoadData loaded = shadowOf(docWeb).getLastLoadData();
        // The document is passed base64-encoded, and decoding it as UTF-8 gives back the exact
        // original.
        assertEquals("base64", loaded.encoding);
        assertEquals(doc, new String(Base64.decode(loaded.data, Base64.DEFAULT), StandardCharsets.UTF_8));

        // Ripple: playback and colours, a named colour through the SaaS colour config.
        Ajx3RippleView ripple = new Ajx3RippleView(activity);
        RippleProperty rippleProperty = new RippleProperty(ripple, page);
        // Playback commands carry no value, so null is passed.
        rippleProperty.updateAttribute("play", null);
        assertTrue(ripple.isRunning());
        rippleProperty.updateAttribute("pause", null);
        assertTrue(ripple.isPaused());
        rippleProperty.updateAttribute("resume", null);
        assertFalse(ripple.isPaused());
        rippleProperty.updateAttribute("cancel", null);
        assertFalse(ripple.isRunning());
        // A named colour resolves through the SaaS colour config; FF445566 read as ARGB is fully
        // opaque #445566.
        Ajx.getInstance().setSaasColorConfig("brand", "FF445566");
        rippleProperty.updateAttribute("color", "brand");
        assertEquals(Color.parseColor("#445566"), ripple.getGradientColor());
    }

    @Test
    public void webViewPlanOneReportsAnExpiredUrlAndStillLoadsIt() {
        // Plan 1 takes its white list from its own store namespace; this entry has end time 1.
        cloudConfig(com.valdevia.webivew.page.WebViewPage.SAFE_CONTROL_KEY, "{\"type\":1}");
        ServiceLocator.getService(KeyValueStore2.class).putString(StorageKey.safe_url_white_list.toString(),
                "white_list", "[{\"url\":\"https://a.example\",\"effectFlag\":2,\"endTime\":1}]");
        AjxContextImpl page = new AjxContextImpl("/pages/web.js");
        Ajx3WebView web = new Ajx3WebView(activity, page);
        Ajx3WebViewProperty property = new Ajx3WebViewProperty(web, page);
        // checkWhiteList returns 3 for the entry, yet under plan 1 loadUrlWithSafeCheck returns 1
        // and the URL is loaded anyway.
        assertEquals(3, property.checkWhiteList("https://a.example/x"));
        assertEquals(1, property.loadUrlWithSafeCheck("https://a.example/x", 1));
        assertEquals("https://a.example/x", shadowOf(web).getLastLoadedUrl());
    }

    /** Records the main component's events. */
    public static class EventRecorder implements AlcMainComponent {
        /**
         * Static so the instance the registry creates writes where the test reads; the test clears
         * it before use.
         */
        static final List<Map<String, String>> events = new ArrayList<>();

        @Override
        public void v(String event, Map<String, String> params) {
            // Only the params map is kept; the event name is dropped.
            events.add(params);
        }
    }

    @Test
    public void pushDialogsStackAndClose() {
        // Registers the recorder as a main component implementation so the close events can be
        // captured.
        ComponentRegistry.register(AlcMainComponent.class, "recorder", "main", Void.class, EventRecorder.class, -1, true, false);
        EventRecorder.events.clear();
        AjxPushDialogManager dialogs = AjxPushDialogManager.getInstance();
        // isHardwareBack true on A is what enables hardware back while A is current.
        dialogs.show("A", "/pages/a.js", "{\"isHardwareBack\":true}");
        dialogs.show("B", "/pages/b.js", "{}");
        // Both dialogs stay in the container, and B, shown last, is current.
        assertEquals(2, dialogs.container.getChildCount());
        assertEquals("B", dialogs.getCurrentPageId());
        assertTrue(PopWindowMonitor.getInstance().isShowing("/pages/b.js"));
        AmapAjxView b = dialogs.currentView;
        assertTrue(b.isPageShown());
        // B's fourth recorded lifecycle stage is pageShow.
        assertEquals("pageShow", dialogs.controllers.get("B").getStages().get(3).name);

        // Closing B sends a closePopWindow event with data true, drops B's page context and view,
        // and makes A current again.
        dialogs.close("B");
        assertEquals("closePopWindow", EventRecorder.events.get(0).get("action"));
        assertEquals("true", EventRecorder.events.get(0).get("data"));
        assertNull(b.getAjxContext());
        assertEquals(1, dialogs.container.getChildCount());
        assertEquals("A", dialogs.getCurrentPageId());
        assertTrue(dialogs.isHardwareBackEnabled());

        // Showing an open ID again ends its old page.
        AmapAjxView a = dialogs.currentView;
        dialogs.show("A", "/pages/a.js", "{\"isHardwareBack\":true}");
        assertNull(a.getAjxContext());

        // dismiss(null) removes every dialog and clears the current view.
        dialogs.dismiss(null);
        assertEquals(0, dialogs.container.getChildCount());
        assertNull(dialogs.currentView);
        // With no dialog left, hardware back is off.
        assertFalse(dialogs.isHardwareBackEnabled());

        // Closing the only dialog leaves none current.
        dialogs.show("C", "/pages/c.js", "{}");
        dialogs.close("C");
        assertNull(dialogs.currentView);
        assertNull(dialogs.getCurrentPageId());

        // A container in a window of its own (no content view above it) sizes pages from the screen.
        FrameLayout own = new FrameLayout(activity);
        activity.getWindowManager().addView(own, new WindowManager.LayoutParams());
        new AjxPushDialogManager(own).show("D", "/pages/d.js", "{}");
        // The page is still added to the container in its own window.
        assertEquals(1, own.getChildCount());
        activity.getWindowManager().removeView(own);
        // Removes the recorder so later tests resolve only the app's own main component.
        ComponentRegistry.getKeys(AlcMainComponent.class).removeIf(k -> k.getImplementation() == EventRecorder.class);
    }

    private static MotionEvent touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time share one clock reading, and the last argument is a meta state
        // of 0.
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    @Test
    public void floatingWindowShowsDocksAndOpensPages() {
        // Config JSON: page path and data, a 100 by 80 view, and a requested spot at (900, 300).
        FloatingWindow window = new FloatingWindow(activity,
                "{\"path\":\"/pages/float.js\",\"data\":\"{}\",\"width\":100,\"height\":80,\"positionX\":900,\"positionY\":300}");
        // Restoring the position attaches the window and places it.
        window.restorePosition();
        assertTrue(window.isAttached());
        // The float view is the root layout itself.
        assertSame(window.rootLayout, window.floatView);
        // Docked to the right edge, the whole 100 px wide view on screen; the requested spot is what
        // is kept.
        assertEquals(window.screenWidth - 100, window.layoutParams.x);
        // The stored x is the requested 900, not the docked x.
        assertEquals(900, FloatingPositionStore.getSavedX());

        // A tap reaches the page as a click.
        window.floatView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, 20));
        window.floatView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 20, 20));
        // The click reaches the page only after the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        AjxContextImpl page = (AjxContextImpl) window.ajxView.getAjxContext();
        assertEquals("click", page.getJsCalls().get(0).name);

        // A drag ending on the left half docks left and keeps the spot.
        window.floatView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 500, 500));
        window.floatView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 700));
        window.floatView.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 100, 700));
        assertEquals(0, window.layoutParams.x);
        assertEquals(0, FloatingPositionStore.getSavedX());

        // Opening a page path puts an AJX page over the current page.
        assertTrue(new IntentRouter().shouldHandleIntent(new android.content.Intent(
                android.content.Intent.ACTION_VIEW, android.net.Uri.parse("amap://ajx?path=/pages/home.js"))));
        // Home is routed first, so there is a current page for the new AJX page to go over.
        window.openUrl("/pages/detail.js");
        assertEquals(NewMapActivity.class.getName(),
                shadowOf(activity.getApplication()).getNextStartedActivity().getComponent().getClassName());
        PageHost current = PageManager.getCurrentHost();
        assertEquals("/pages/detail.js", ((com.valdevia.ajx3.Ajx3Page) current).getAjxView().getPath());

        // Removing the float view detaches the window.
        window.removeFloatView();
        assertFalse(window.isAttached());
    }
}
