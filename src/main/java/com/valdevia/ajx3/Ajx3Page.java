/*
 * Hosts an AmapAjxView as a page's content: the view is built and loaded when the content is made,
 * and hidden then destroyed with the page.
 */
package com.valdevia.ajx3;

import android.app.Activity;
import android.view.View;

import com.valdevia.ajx3.views.AmapAjxView;
import com.valdevia.jsaction.JavaScriptMethods;

import unnamed.BasePage;
import unnamed.PageHostAdapter;

/**
 * A page running the AJX script at its "url" param, with the "data" param as its data.
 */
public class Ajx3Page extends BasePage {

    private AmapAjxView ajxView;

    public Ajx3Page(Activity activity) {
        super(activity);
    }

    @Override
    protected View createContentView() {
        ajxView = new AmapAjxView(getContext());
        ajxView.load(getCurrentParams().getString("url"), getCurrentParams().getObject("data"), "Ajx3Page");
        // The view is marked shown as soon as it is built.
        ajxView.pageShow(false, null);
        return ajxView;
    }

    public AmapAjxView getAjxView() {
        return ajxView;
    }

    /** The native end of this page's JS bridge. */
    public JavaScriptMethods getJsMethods() {
        // Makes a new bridge object on every call; before createContentView the view is null and
        // this throws.
        return new JavaScriptMethods(new PageHostAdapter(this), ajxView.getAjxContext());
    }

    @Override
    protected void onDestroy() {
        ajxView.pageHide(false);
        ajxView.onDestroy();
    }
}
