/*
 * Keeps the page's AJX context and one WebViewCache per view; invokeJsError finds this view's node
 * id in the page's DOM tree and fires an "error" event with no payload.
 */
package com.valdevia.ajx3.views;

import android.content.Context;
import android.webkit.WebView;

import com.autonavi.minimap.ajx3.context.IAjxContext;

import unnamed.WebViewCache;

/**
 * Web view of an AJX page. A URL the safe-control refuses is reported to the page as an "error"
 * event of this view.
 */
public class Ajx3WebView extends WebView {

    private final IAjxContext ajxContext;
    private final WebViewCache webViewCache = new WebViewCache();

    public Ajx3WebView(Context context, IAjxContext ajxContext) {
        super(context);
        this.ajxContext = ajxContext;
    }

    public WebViewCache getWebViewCache() {
        return webViewCache;
    }

    public void invokeJsError() {
        // The node id is looked up on every call.
        ajxContext.invokeJsEvent("error", ajxContext.getDomTree().getNodeId(this), null, null);
    }
}
