/*
 * Page that creates a WebView when its content view is built and loads the URL of the H5Config
 * passed as the page's h5_config param. The view is kept for getWebView and is destroyed together
 * with the page.
 */
package com.valdevia.webivew.page;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import unnamed.BasePage;
import unnamed.CloudConfigService;
import unnamed.H5Config;
import unnamed.ServiceLocator;

/**
 * A page showing the web page of its "h5_config" param.
 */
public class WebViewPage extends BasePage {

    /** Cloud config key of the web views' URL safe-control. */
    public static final String SAFE_CONTROL_KEY = "webview_safe_control";

    private WebView webView;

    public WebViewPage(Activity activity) {
        super(activity);
    }

    /**
     * The safe-control config of web views as the cloud sent it (JSON: type, whiteList), or ""
     * when there is none.
     */
    public static String getSafeControlConfig() {
        CloudConfigService config = ServiceLocator.getService(CloudConfigService.class);
        // If the cloud config service is not registered, the result is the same empty string as
        // when the key is absent.
        return config == null ? "" : config.getConfigValue(SAFE_CONTROL_KEY, "");
    }

    @Override
    protected View createContentView() {
        webView = new WebView(getContext());
        Object config = getCurrentParams().getObject("h5_config");
        // A param of any other type, or no param at all, leaves the view blank rather than
        // failing.
        if (config instanceof H5Config) {
            webView.loadUrl(((H5Config) config).url);
        }
        return webView;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
    }
}
