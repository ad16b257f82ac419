/*
 * Manages a stack of dialog views layered inside one FrameLayout, keyed by page ID and kept in
 * insertion order in viewsById. show builds a view, attaches timing listeners, sizes it to the
 * content root or the screen, loads it and makes it current. close removes one page and promotes
 * the newest page left; dismiss removes all pages, or all but one. The per-page back flags live in
 * hardwareBackById, and the shared field hardwareBackEnabled mirrors the current page's entry.
 * init must run before getInstance returns non-null, and no method synchronizes on the shared
 * maps.
 */
package unnamed;

import android.graphics.Rect;
import android.util.ArrayMap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.context.IAjxTimelineListener;
import com.valdevia.activity.NewMapActivity;
import com.valdevia.ajx3.views.AmapAjxView;
import com.valdevia.global.AMapAppGlobal;
import com.valdevia.widget.immersionbar.ImmersionBar;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class AjxPushDialogManager {

    /**
     * Only init assigns this, so it stays null until init has run.
     */
    public static AjxPushDialogManager instance;
    public String currentPageId;

    /**
     * Path from the most recent show; close reports this path whichever page ID it is closing.
     */
    public String path;
    public FrameLayout container;
    public AmapAjxView currentView;
    /**
     * 0 means unset. show sets 1 when statusBarDarkFont is true and 2 when it is false, and an
     * absent key keeps the value from an earlier show.
     */
    public int statusBarFontMode = 0;
    /**
     * Set only while showing the DispatchOrderReminder page with a loadable style; otherwise it
     * keeps its previous value.
     */
    public boolean lightStatusBar = false;
    public boolean hardwareBackEnabled = false;
    /**
     * Order matters: close treats the last-inserted entry as the next current page.
     */
    public LinkedHashMap<String, AmapAjxView> viewsById;
    public LinkedHashMap<String, Boolean> hardwareBackById;
    /**
     * One tracker per page ID; showing the same ID again replaces its tracker.
     */
    public final Map<String, PagePerformanceTracker> controllers = new LinkedHashMap<>();

    public AjxPushDialogManager(FrameLayout container) {
        this.container = container;
        viewsById = new LinkedHashMap<>();
        hardwareBackById = new LinkedHashMap<>();
    }

    /**
     * Replaces any earlier instance without destroying that instance's views.
     */
    public static void init(FrameLayout container) {
        instance = new AjxPushDialogManager(container);
    }

    public static AjxPushDialogManager getInstance() {
        return instance;
    }

    /**
     * An existing view under the same ID is destroyed and leaves the container and the map before
     * the new one is built.
     */
    public void show(final String pathPageId, final String path, final Object data) {
        this.path = path;

        // Remove exist dialog
        if (viewsById.containsKey(pathPageId)) {
            viewsById.get(pathPageId).onDestroy();
            container.removeView(viewsById.get(pathPageId));
            viewsById.remove(pathPageId);
        }

        // Style and map options are read only for the DispatchOrderReminder page. A parse failure
        // is logged and leaves showMap false.
        boolean showMap = false;
        try {
            if ("DispatchOrderReminder".equals(pathPageId) && data != null && data != "") {
                final PageStyle ajxStyleBean = PageStyleLoader.load(container.getContext(), path);
                if (ajxStyleBean != null) {
                    // A style of "lightContent" gives true and any other style gives false; a null
                    // style bean keeps the old value.
                    lightStatusBar = "lightContent".equals(ajxStyleBean.statusBarStyle);
                }

                JSONObject jsonObject = new JSONObject(data.toString());
                if (jsonObject.has("statusBarDarkFont")) {
                    // For example, {"statusBarDarkFont":true} gives 1 and false gives 2.
                    statusBarFontMode = jsonObject.getBoolean("statusBarDarkFont") ? 1 : 2;
                }
                final int needMapView = jsonObject.optInt("needMapView", 0);
                showMap = needMapView == 1;
            }
        } catch (Exception e) {
            Logger3.logError(e);
        }
        currentPageId = pathPageId;
        try {
            // Non-String data, null data or invalid JSON ends in the catch, and the back flag then
            // keeps its previous value.
            JSONObject jsonobject = new JSONObject((String) data);
            if (jsonobject.has("isHardwareBack")) {
                hardwareBackEnabled = jsonobject.optBoolean("isHardwareBack", false);
            }
        } catch (Exception e) {
            Logger3.logError(e);
        }

        // If data has no isHardwareBack key, the flag left over from an earlier page is stored for
        // this page too.
        hardwareBackById.put(pathPageId, hardwareBackEnabled);

        // The tracker is stored before the view exists so the listeners below and close can reach
        // it by page ID. The create and view-create marks bracket only the view constructor.
        final PagePerformanceTracker pageController = new PagePerformanceTracker();
        controllers.put(pathPageId, pageController);
        pageController.onCreateStart();
        pageController.onViewCreateStart();
        AmapAjxView ajxView = new AmapAjxView(container.getContext());
        pageController.onViewCreateEnd();

        // Both listeners share this tracker, so page switches and timeline events are recorded
        // together.
        ajxView.addOnPageSwitchListener(new PageSwitchListener(pageController));

        ajxView.setAjxLifeCircleListener(new AjxLifeCycleListener(pageController));
        // The old entry was removed above, so this put places the page at the tail and makes it
        // the newest.
        viewsById.put(pathPageId, ajxView);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(ajxView,params);

        int width ;
        int height ;
        // Uses the visible bounds of the android.R.id.content ancestor. Without that ancestor it
        // uses the display size plus the status-bar height; for example, a 1080x2280 display with
        // an 80px bar gives 1080x2360.
        final View contentRoot = findContentRoot(container);
        if(contentRoot != null) {
            final Rect globalVisibleRect = new Rect();
            contentRoot.getGlobalVisibleRect(globalVisibleRect);
            width = globalVisibleRect.width();
            height = globalVisibleRect.height();
        } else {
            int statusBarHeight = 0;
            if(AMapAppGlobal.getTopActivity() != null) {
                statusBarHeight = ImmersionBar.getStatusBarHeight(AMapAppGlobal.getTopActivity());
            }

            DisplayMetrics dm = container.getContext().getResources().getDisplayMetrics();
            width = dm.widthPixels;
            height =  dm.heightPixels + statusBarHeight;
        }

        ajxView.load(path, data, null, "AjxPushDialogManager", width, height, null);
        ajxView.pageShow(false,null);

        currentView = ajxView;

        // The monitor is told only after currentView points at the new view.
        PopWindowMonitor.getInstance().onPopWindowShow(this.path, currentView, data);

        // The map view is requested only after the dialog is in the container.
        if (showMap) {
            ServiceLocator.getService(MapService.class).requestMapView();
            notifyMapActivity();
        }
    }

    // Reads LinkedHashMap's private "tail" field to get the most recently added entry.
    public final <K, V> Map.Entry<K, V> getTailEntry(LinkedHashMap<K, V> map) throws NoSuchFieldException, IllegalAccessException {
        // getDeclaredField searches only the map's own runtime class, so a LinkedHashMap subclass
        // throws NoSuchFieldException. On an empty map the field holds null.
        Field tailField = map.getClass().getDeclaredField("tail");
        tailField.setAccessible(true);
        return (Map.Entry) tailField.get(map);
    }

    /**
     * Walks up the ancestors, not the view itself, and returns the first one whose ID is
     * android.R.id.content. It returns null for a null view or when the chain ends without a
     * match.
     */
    public final View findContentRoot(View view) {
        if(view == null) {
            return null;
        }

        ViewGroup p = view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
        while(p != null) {
            if(p.getId() == android.R.id.content) {
                return p;
            }
            p = p.getParent() instanceof ViewGroup ? (ViewGroup) p.getParent() : null;
        }
        return p;
    }

    public String getCurrentPageId(){
        return currentPageId;
    }

    /**
     * The monitor and the closePopWindow command fire even when the page is not open; "data"
     * carries "true" or "false" for whether it was open.
     */
    public void close(final String pathPageId) {
        PopWindowMonitor.getInstance().onPopWindowClose(path, currentView);
        final ArrayMap<String, String> cmd = new ArrayMap<>();
        cmd.put("action", "closePopWindow");
        cmd.put("pageID", pathPageId);
        cmd.put("path", path);
        cmd.put("data", viewsById.containsKey(pathPageId) + "");
        ServiceLocator.getService(AlcMainComponent.class).v("popWindow", cmd);
        if(viewsById.containsKey(pathPageId)) {
            AmapAjxView ajxView = viewsById.get(pathPageId);
            ajxView.onDestroy();
            container.removeView(ajxView);
            viewsById.remove(pathPageId);
            // The tracker is dropped only when a view existed for this ID.
            controllers.remove(pathPageId);
        }
        if(hardwareBackById.containsKey(pathPageId)) {
            hardwareBackById.remove(pathPageId);
        }

        // The newest remaining dialog becomes current. It is re-shown only if it is not already
        // the current view. With none left, nothing is current.
        if(!viewsById.isEmpty()) {
            try {
                // The tail is the most recently shown page still open. On a reflection failure the
                // error is logged and currentPageId and currentView are not updated from the map.
                Map.Entry<String, AmapAjxView> entry = getTailEntry(viewsById);
                AmapAjxView view = entry.getValue();
                currentPageId = entry.getKey();
                if (view != currentView) {
                    view.pageShow(false, null);
                    currentView = view;
                }
            } catch (Exception e) {
                Logger3.logError(e);
            }
        } else {
            currentView = null;
            currentPageId = null;
        }

        // The back flag follows the new current page and falls back to false when that page has no
        // entry or no pages remain.
        if(!hardwareBackById.isEmpty()) {
            if(hardwareBackById.containsKey(currentPageId)) {
                hardwareBackEnabled = hardwareBackById.get(currentPageId);
            } else {
                hardwareBackEnabled = false;
            }
        } else {
            hardwareBackEnabled = false;
        }
    }

    public boolean isHardwareBackEnabled() {
        return hardwareBackEnabled;
    }


    /**
     * A null or empty ID destroys every dialog. Any other ID keeps only that page, making it
     * current, and destroys the rest.
     */
    public void dismiss(final String pathPageId) {
        if(TextUtils.isEmpty(pathPageId)) {
            for (Iterator<Map.Entry<String, AmapAjxView>>
                 iterator = viewsById.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, AmapAjxView> entry = iterator.next();

                final AmapAjxView ajxView = entry.getValue();
                ajxView.onDestroy();
                container.removeView(ajxView);
                iterator.remove();
            }

            hardwareBackById.clear();
            hardwareBackEnabled = false;

            currentView = null;
            controllers.clear();
        } else {
            for (Iterator<Map.Entry<String, AmapAjxView>>
                 iterator = viewsById.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, AmapAjxView> entry = iterator.next();
                if(!entry.getKey().equals(pathPageId)) {
                    final AmapAjxView ajxView = entry.getValue();
                    ajxView.onDestroy();
                    container.removeView(ajxView);
                    iterator.remove();
                    // In this branch only the trackers of the removed pages are dropped.
                    controllers.remove(entry.getKey());
                } else {
                    final AmapAjxView view = entry.getValue();
                    // The kept page is shown again only when it is not already current.
                    if(view != currentView) {
                        view.pageShow(false, null);
                        currentView = view;
                        currentPageId = pathPageId;
                    }
                }
            }

            // If the kept ID has no back entry, every entry is removed and hardwareBackEnabled
            // keeps its old value.
            for (Iterator<Map.Entry<String, Boolean>>
                 iterator = hardwareBackById.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, Boolean> entry = iterator.next();
                if(!entry.getKey().equals(pathPageId)) {
                    iterator.remove();
                } else {
                    hardwareBackEnabled = entry.getValue();
                }
            }
        }
    }

    /**
     * Hides only the current view; other stacked views are not touched.
     */
    public void hide() {
        if(currentView != null) {
            currentView.pageHide(true);
        }
    }

    /**
     * Does nothing when no NewMapActivity is available.
     */
    public final void notifyMapActivity() {
        NewMapActivity topActivity = AMapAppGlobal.getNewMapActivity();
        if (topActivity != null) {
            topActivity.showMapView();
        }
    }

    public void showCurrent() {
        if(currentView != null){
            currentView.pageShow(true, null);
        }
    }

    /**
     * Forwards each show or hide of the page to its tracker; a null tracker makes the calls
     * no-ops.
     */
    public static class PageSwitchListener implements AmapAjxView.OnPageSwitchListener {

        public final PagePerformanceTracker controller;

        public PageSwitchListener(final PagePerformanceTracker controller) {
            this.controller = controller;
        }

        @Override
        public void onPageSwitch(boolean isShow) {
            if (controller == null) {
                return;
            }
            if (isShow) {
                controller.onPageShow();
            } else {
                controller.onPageHide();
            }
        }
    }

    /**
     * When the dialog's context is created, installs a timeline listener that forwards each load
     * stage to the tracker. onAjxLoaded and onAjxRelease do nothing.
     */
    public static class AjxLifeCycleListener implements AmapAjxView.AjxLifeCircleListener {

        public final PagePerformanceTracker controller;

        public AjxLifeCycleListener(final PagePerformanceTracker controller) {
            this.controller = controller;
        }

        @Override
        public void onAjxContextCreated(IAjxContext context) {
            bindTimelineListener(context);
        }

        @Override
        public void onAjxLoaded(Object ajxContext, String ajxSrc) {

        }

        public final void bindTimelineListener(final IAjxContext context) {
            // Without a tracker or a context no timeline listener is installed, so no stages are
            // recorded.
            if (controller == null || context == null) {
                return;
            }
            context.setTimelineListener(new IAjxTimelineListener() {
                @Override
                public void onAjxRunStateInit(final int code) {
                    getController(AjxLifeCycleListener.this).onRunStateInit();
                }

                @Override
                public void onAjxFullEvent() {
                    getController(AjxLifeCycleListener.this).onFullEvent();
                }

                @Override
                public void onAjxFirstRender() {
                    getController(AjxLifeCycleListener.this).onFirstRender();
                }

                @Override
                public void onAjxRunJs() {
                    // Records the JS path read from the context at the moment the run event fires.
                    getController(AjxLifeCycleListener.this).onRunJs(context.getJsPath());
                }

                @Override
                public void onAjxReady(final long jsExecuteDuration) {
                    getController(AjxLifeCycleListener.this).onReady();
                }

                @Override
                public void onAjxDestroy() {
                    // A destroy first records a hide, then the destroy.
                    getController(AjxLifeCycleListener.this).onPageHide();
                    getController(AjxLifeCycleListener.this).onDestroy();
                }

                @Override
                public void onAjxRelease() {
                }
            });
        }

        public static PagePerformanceTracker getController(AjxLifeCycleListener listener) {
            return listener.controller;
        }
    }
}
