/*
 * Holds one request's settings for the HTTP client and the Metrics the client fills in while
 * sending it. getUrl rebuilds the URL with the params on each call and leaves url itself
 * untouched. getMethod turns settings.serviceMethod back into code 0, 1 or 2 by comparing it with
 * ResponseFactory.methodName. canceled is volatile, so a cancel set on another thread is seen.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One HTTP request of the app: URL and params, headers, method, timeout and retries, and the
 * metrics the client stamps while sending it.
 */
public class BaseConfig {

    public String url;
    /**
     * Insertion-ordered, so headers go out in the order they were added; adding a key again
     * replaces its value.
     */
    public final Map<String, String> headers = new LinkedHashMap<>();
    /**
     * Sent as the query string of the URL.
     */
    public final Map<String, String> params = new LinkedHashMap<>();
    /**
     * Stays 15000 unless setTimeout changes it; maxRetries starts at 0.
     */
    public int timeout = 15000;
    public int maxRetries;
    /**
     * Version of the request's format; FileEntryList sets 1.
     */
    public int version;
    public final Settings settings = new Settings();
    public final Metrics metrics = new Metrics();
    public volatile boolean canceled;

    public static class Settings {
        /**
         * Method name as ResponseFactory.methodName gives it; getMethod maps it back to its code.
         */
        public String serviceMethod = ResponseFactory.methodName(0);
    }

    /**
     * Times, sizes and results recorded while the request runs.
     */
    public static class Metrics {
        public long enqueueMillis;
        public long startMillis;
        public long responseMillis;
        public long parseEndMillis;
        public String url;
        public Map<String, String> headers;
        public byte[] body;
        public int queuedCalls;
        public int status;
        public int statusCode;
        public Map<String, List<String>> responseHeaders;
        public String rawResult;
        /**
         * StringBuffer is synchronized, so events appended from several threads don't interleave
         * within one append call.
         */
        public final StringBuffer events = new StringBuffer();

        public void addEvent(String event) {
            // Each entry has the form name@millis; so addEvent("dns") appends dns@, the current
            // time and a semicolon.
            events.append(event).append('@').append(System.currentTimeMillis()).append(';');
        }
    }

    /**
     * A request needs a URL.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The URL with the params appended to its query string.
     */
    public String getUrl() {
        // Without params the URL comes back unchanged, null included.
        if (url == null || params.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.build().toString();
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * A null value is left out.
     */
    public void addHeader(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }

    public void addParams(Map<String, String> map) {
        if (map != null) {
            params.putAll(map);
        }
    }

    /**
     * 0 GET, 1 POST, 2 HEAD, from the method name.
     */
    public int getMethod() {
        if (ResponseFactory.methodName(1).equals(settings.serviceMethod)) {
            return 1;
        }
        if (ResponseFactory.methodName(2).equals(settings.serviceMethod)) {
            return 2;
        }
        // Any other name, null included, counts as 0 (GET).
        return 0;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setRetryCount(int retryCount) {
        this.maxRetries = retryCount;
    }

    public boolean isCanceled() {
        return canceled;
    }

    @Override
    public String toString() {
        return ResponseFactory.methodName(getMethod()) + " " + getUrl() + " " + headers;
    }
}
