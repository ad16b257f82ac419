/*
 * open builds the view, lays it full-size over the activity's content, marks the page active and
 * pushes it on PageManager. finish undoes that once, then calls onDestroy. Other pages open
 * through startPage, which builds the class reflectively with this page's activity and hands it
 * the params. navigate swaps the params, and refresh rebuilds the view in place. Panels are only
 * kept in a list here.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A page shown in the main activity: its view goes over the activity's content while it is open.
 * Pages are built with the activity they show in.
 */
public abstract class BasePage implements PageHost {

    private final Activity activity;
    private final List<PanelCallback> panels = new ArrayList<>();
    /**
     * Never null, because setPageParams replaces a null bundle with an empty one.
     */
    private PageBundle params = new PageBundle();
    private View contentView;
    private boolean active;

    protected BasePage(Activity activity) {
        this.activity = activity;
    }

    /** Makes the page's view from its params. */
    protected abstract View createContentView();

    /** Shows the page and makes it the current one. */
    public void open() {
        contentView = createContentView();
        // addContentView puts the view above what the activity already shows, so the newest page
        // covers the others.
        activity.addContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        active = true;
        PageManager.push(this);
    }

    /** Lets go of what the page holds; its view is gone already. */
    protected void onDestroy() {
    }

    @Override
    public void openPage(Class<?> cls, PageBundle bundle) {
        // A class that is not a PageHost is ignored without a log.
        if (PageHost.class.isAssignableFrom(cls)) {
            startPage(cls.asSubclass(PageHost.class), bundle, 0);
        }
    }

    @Override
    public void openPageByName(String name, PageBundle bundle) {
        try {
            openPage(Class.forName(name), bundle);
        } catch (ClassNotFoundException e) {
            // An unknown class name is logged, and nothing opens.
            ErrorLogger.log(e);
        }
    }

    @Override
    public String getTraceId() {
        // Distinct for each live object, e.g. MapPage@1b6d3586 for a page of that class.
        return getClass().getSimpleName() + "@" + Integer.toHexString(System.identityHashCode(this));
    }

    @Override
    public String getPageName() {
        return getClass().getSimpleName();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public View getContentView() {
        return contentView;
    }

    @Override
    public PageBundle getCurrentParams() {
        return params;
    }

    @Override
    public boolean isActive() {
        return active;
    }

    @Override
    public void finish() {
        // Makes a second finish return before PageManager or onDestroy run again.
        if (!active) {
            return;
        }
        active = false;
        if (contentView != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        PageManager.remove(this);
        // Runs last, after the view is detached and the page has left PageManager.
        onDestroy();
    }

    @Override
    public void addPanel(PanelCallback panelCallback) {
        panels.add(panelCallback);
    }

    @Override
    public boolean tryAddPanel(PanelCallback panelCallback) {
        // contains uses equals, so an equal callback counts as already added; addPanel instead
        // allows duplicates.
        if (panels.contains(panelCallback)) {
            return false;
        }
        panels.add(panelCallback);
        return true;
    }

    @Override
    public void removePanel(PanelCallback panelCallback) {
        panels.remove(panelCallback);
    }

    /** Takes new params, shows them, and tells the callback. */
    @Override
    public void navigate(PageNavigation.NavigationCallback navigableCallback, PageBundle bundle) {
        setPageParams(bundle);
        refresh();
        if (navigableCallback != null) {
            // Gets the bundle as passed, which may be null even though params became an empty
            // bundle.
            navigableCallback.onNavigated(bundle);
        }
    }

    @Override
    public PageType getPageType() {
        return PageType.UNKNOWN_PAGE;
    }

    /** Builds the page of the class with this page's activity and opens it over this one. */
    @Override
    public void startPage(Class<? extends PageHost> pageClass, PageBundle bundle, int action) {
        try {
            // Needs a public constructor taking an Activity, since getConstructor finds no other
            // kind; a failure is only logged.
            PageHost page = pageClass.getConstructor(Activity.class).newInstance(activity);
            page.setPageParams(bundle);
            // A PageHost that is not a BasePage gets its params but is not opened here.
            if (page instanceof BasePage) {
                ((BasePage) page).open();
            }
        } catch (ReflectiveOperationException e) {
            ErrorLogger.log(e);
        }
    }

    @Override
    public void setPageParams(PageBundle bundle) {
        params = bundle == null ? new PageBundle() : bundle;
    }

    /** Makes the view again from the current params. */
    @Override
    public void refresh() {
        // A page that is not active has no attached view to replace, so nothing happens.
        if (!active) {
            return;
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // Keeps the old child index so the new view stays at the same depth among the activity's
        // views.
        int index = parent.indexOfChild(contentView);
        parent.removeView(contentView);
        contentView = createContentView();
        parent.addView(contentView, index, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
