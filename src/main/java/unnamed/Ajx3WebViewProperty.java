/*
 * Backs the src, documentString and reload attributes of an Ajx3WebView, and runs every URL load
 * through a safe-control check. updateAttribute routes each key to its handler. setSrc and
 * reloadPage both call loadUrlWithSafeCheck, which reads the config from WebViewPage and picks a
 * checking plan by its type. Two whitelists can be consulted: the config's own whiteList, through
 * matchWhiteListState, and a list stored in KeyValueStore2, through checkWhiteList. The methods
 * share result codes: 1 allow, 2 allowed at level 1, 3 blocked and 4 not listed.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.views.Ajx3WebView;
import com.valdevia.webivew.page.WebViewPage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class Ajx3WebViewProperty extends BaseProperty<Ajx3WebView> {

    /**
     * True once a non-empty src has been accepted; while it is true, setDocumentString does
     * nothing. A null or empty src clears it.
     */
    public boolean srcLoaded = false;

    /**
     * Last accepted URL, kept so reloadPage can run the same check and load it again; null when no
     * URL is set.
     */
    public String src = null;
    /**
     * Same view as the one given to the constructor, used to raise the JavaScript error when a URL
     * is blocked.
     */
    public Ajx3WebView webView;
    public Ajx3WebViewProperty(@NonNull Ajx3WebView webView, @NonNull IAjxContext context) {
        super(webView, context);
        this.webView = webView;
    }


    /**
     * A non-String value fails the cast with ClassCastException. src and srcLoaded are set before
     * the check, so they stay set even when the check then blocks the load.
     */
    public final void setSrc(Object value) {
        if (value == null) {
            src = null;
            srcLoaded = false;
            return;
        }
        String src = (String) value;
        if (!TextUtils.isEmpty(src)) {
            srcLoaded = true;
            this.src = src;
            loadUrlWithSafeCheck(this.src, 1);
        } else {
            this.src = null;
            srcLoaded = false;
        }
    }

    public final int matchWhiteListState(JSONArray whiteList, String url) {
        if (whiteList == null || whiteList.length() < 1) {
            return 4;
        }

        for (int i = 0; i < whiteList.length(); i++) {
            JSONObject jsonObject = whiteList.optJSONObject(i);
            int state = jsonObject.optInt("state");
            String whiteUrl = jsonObject.optString("url");
            if (!TextUtils.isEmpty(whiteUrl)) {
                // The normalized form replaces url, so the remaining entries are matched against
                // it too.
                url = DomainConfig.normalizeUrl(url);
                if (url.startsWith(whiteUrl)) {
                    return state == 1 ? 1 : 3;
                }
            }
        }

        return 4;
    }

    /**
     * With loadType 1 an allowed URL is loaded; with any other value the method only checks and
     * returns the code. It returns 3 only when the config whiteList blocks the URL (type 2 and
     * above); otherwise it returns 1. That includes a config parse error, after which nothing is
     * loaded.
     */
    public int loadUrlWithSafeCheck(String url, int loadType) {
        WebViewCache webViewCache = mView.getWebViewCache();
        if (webViewCache != null) {
            // Registers the URL as its own alias before any check, so this also happens for URLs
            // that are later blocked.
            webViewCache.addAlias(url, url);
        }

        String controlConfig = WebViewPage.getSafeControlConfig();
        if (TextUtils.isEmpty(controlConfig)) {
            // 没有管控配置
            if (loadType == 1) mView.loadUrl(url);
            return 1;
        }

        try {
            JSONObject jsonObject = new JSONObject(controlConfig);
            int type = jsonObject.optInt("type");
            JSONArray whiteList = jsonObject.optJSONArray("whiteList");

            if (type == 0) {// 无安全管控,允许所有加载
                if (loadType == 1) mView.loadUrl(url);
                return 1;
            } else if (type == 1) {// plan1
                // Type 1 uses only the stored whitelist; a blocked URL is reported but still
                // loaded through handleCheckResult.
                int result = checkWhiteList(url);
                return handleCheckResult(result, loadType, url);
            } else if (type == 2) {// plan2
                int result = checkWhiteList(url);// plan1
                int result2 = matchWhiteListState(whiteList, url);// plan2

                // The config whiteList decides first: a match with state 1 loads and any other
                // match blocks. Only an unlisted URL falls back to the stored-whitelist result.
                if (result2 == 1) {// 在白名单中,允许加载
                    if (loadType == 1) mView.loadUrl(url);
                    return 1;
                } else if (result2 == 3) {
                    webView.invokeJsError();
                    return 3;
                } else if (result2 == 4) {
                    return handleCheckResult(result, loadType, url);
                }
            } else {// plan3
                // Any other type uses only the config whiteList and, unlike type 2, lets an
                // unlisted URL load.
                int result = matchWhiteListState(whiteList, url);
                if (result == 1 || result == 4) {// 在白名单中或者未找到url,允许加载
                    if (loadType == 1) mView.loadUrl(url);
                    return 1;
                } else if (result == 3) {// 封禁url
                    webView.invokeJsError();
                    return 3;
                }
            }
        } catch (JSONException e) {
            ErrorLogger.logError(e);
        }

        return 1;
    }

    /**
     * Always returns 1 and loads when loadType is 1; code 3 only adds a report, and code 2 is
     * handled like 1.
     */
    public final int handleCheckResult(int result, int loadType, String url) {
        if (result == 3) {// 封禁url
            reportInvalidUrl(url);
        }

        if (loadType == 1) mView.loadUrl(url);
        return 1;
    }

    /**
     * 检查url
     */
    public final int checkWhiteList(String url) {
        // Returns 1 when the stored list is missing, empty or unparsable. The first entry whose
        // url is a prefix of the raw URL decides. effectFlag 1 gives 2 for level 1 and 1
        // otherwise; effectFlag 2 does the same until endTime in ms, then gives 3. Example:
        // effectFlag 2, endTime 1000, current time 2000 gives 3.
        try {
            // 白名单链接
            KeyValueStore2 keyValueStore2 = ServiceLocator.getService(KeyValueStore2.class);
            String urlsStr = keyValueStore2.get(StorageKey.safe_url_white_list.toString()).getString("white_list", "");
            //白名单配置不存在,不管控
            if (TextUtils.isEmpty(urlsStr)) {
                return 1;
            }
            JSONArray jsonArray;
            jsonArray = new JSONArray(urlsStr);
            //没有配置具体的白名单,不管控
            if (jsonArray.length() < 1) {
                return 1;
            }

            // 最后一条配置未匹配时视为封禁
            boolean notMatched = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String whiteUrl = jsonObject.optString("url");
                int level = jsonObject.optInt("level");
                int effectFlag = jsonObject.optInt("effectFlag");
                long endTime = jsonObject.optLong("endTime");
                long currentTime = System.currentTimeMillis();//当前时间ms

                //url匹配前缀
                if (!TextUtils.isEmpty(whiteUrl) && url.startsWith(whiteUrl)) {
                    if (effectFlag == 1) {
                        return level == 1 ? 2 : 1;
                    } else if (effectFlag == 2) {
                        if (currentTime <= endTime) {// 未过期
                            return level == 1 ? 2 : 1;
                        } else {
                            return 3;
                        }
                    }
                    // A matching entry with any other effectFlag does not return. notMatched
                    // reflects only the last entry examined, so the result is 3 exactly when the
                    // final entry's url is empty or is not a prefix of the URL.
                    notMatched = false;
                } else {
                    notMatched = true;
                }
            }
            if (notMatched) {
                return 3;
            }
        } catch (JSONException e) {
            ErrorLogger.logError(e);
        }

        return 1;
    }

    /**
     * 上报非法url访问
     *
     * @param url url
     */
    public final void reportInvalidUrl(String url) {
        // Any exception, including one from the service lookup, is logged and swallowed, so
        // reporting does not stop the load.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("url", url);
            jsonObject.put("action", "safeControlInvaildUrl");
            AnalyticsLogger analyticsLogger = ServiceLocator.getService(AnalyticsLogger.class);
            analyticsLogger.logEvent("webview", jsonObject.toString());
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
    }

    public final void setDocumentString(Object value) {
        // A src URL takes precedence; a null or empty document loads nothing.
        if (this.srcLoaded) {
            return;
        }
        if (value == null) {
            return;
        }
        String documentString = (String) value;
        if (!TextUtils.isEmpty(documentString)) {
            // Without an encoding, loadData reads the data as URL-encoded ('#' ends it, '%' escapes),
            // so the document goes in as base64.
            mView.loadData(Base64.encodeToString(documentString.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING),
                    "text/html; charset=UTF-8", "base64");
        }
    }

    public final void reloadPage() {
        // Does nothing until setSrc has stored a URL; the reload passes the full check again.
        if (!TextUtils.isEmpty(this.src)) {
            loadUrlWithSafeCheck(this.src, 1);
        }
    }

    @Override
    public void updateAttribute(String key, Object value) {
        switch (key) {
            case "src":
                setSrc(value);
                break;
            case "documentString":
                setDocumentString(value);
                break;
            case "reload":
                reloadPage();
                break;
            default:
                super.updateAttribute(key, value);
        }
    }
}
