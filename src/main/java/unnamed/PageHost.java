/*
 * Declares the page contract beyond opening and navigation: trace id and page name, the hosting
 * Activity, Context, content view and current params, an active check and finish, panel add and
 * remove, starting another page class with a bundle and action code, setting params and
 * refreshing.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Adds activity, view, params and panel access to the page opening and navigation contracts.
 */
public interface PageHost extends PageOpener, PageNavigation {

    String getTraceId();

    String getPageName();

    Activity getActivity();

    Context getContext();

    View getContentView();

    PageBundle getCurrentParams();

    boolean isActive();

    void finish();

    void addPanel(PanelCallback panelCallback);

    boolean tryAddPanel(PanelCallback panelCallback);

    void removePanel(PanelCallback panelCallback);

    void navigate(PageNavigation.NavigationCallback navigableCallback, PageBundle bundle);

    PageType getPageType();

    void startPage(Class<? extends PageHost> pageClass, PageBundle bundle, int action);

    void setPageParams(PageBundle bundle);

    void refresh();

}
