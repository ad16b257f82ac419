/*
 * Carries the settings for a socket connection: URL, token, timeout, retry count, response
 * callback, channel and headers. Setters return the same instance for chaining, and some of them
 * clamp or filter their input.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public class SocketConfig {
    public String url ="wss://driver-ws.example/ws/openapi/driver/sdk";
    public String token ="";
    public int timeout = 60;
    public int maxRetries = 5;
    public ResponseHandler callback = null;
    public String channel = null;
    public Map<String,String> headers = null;

    /**
     * Values below 3 are raised to 3, so setMaxRetries(0) stores 3.
     */
    public SocketConfig setMaxRetries(int maxRetries) {
        this.maxRetries = Math.max(3,maxRetries);
        return this;
    }

    public String getUrl() {
        return this.url;
    }
    public SocketConfig setToken(String token) {
        this.token = token;
        return this;
    }

    public Map<String,String> getHeaders() {
        return this.headers;
    }

    public ResponseHandler getCallback() {
        return this.callback;
    }
    public String getToken() {
        return this.token;
    }

    /**
     * A null or empty url is ignored, keeping the current value, which starts as the default.
     */
    public SocketConfig setUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            this.url = url;
        }
        return this;
    }

    public int getTimeout() {
        return this.timeout;
    }

    public String getChannel() {
        return this.channel;
    }
    public int getMaxRetries() {
        return this.maxRetries;
    }
    /**
     * Clamped to at least 10, so setTimeout(5) stores 10.
     */
    public SocketConfig setTimeout(int timeout) {
        this.timeout = Math.max(10, timeout);
        return this;
    }

    public SocketConfig setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public SocketConfig setCallback(ResponseHandler callback) {
        this.callback = callback;
        return this;
    }
}
