/*
 * Callback with separate no-argument hooks for an incoming request and an incoming response.
 */
package unnamed;

/**
 * Hears that WeChat sent the app a request or a response.
 */
public interface WxResultListener {

    void onRequest();

    void onResponse();
}
