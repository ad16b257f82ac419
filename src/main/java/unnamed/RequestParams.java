/*
 * Collects what one app request needs before it is sent. It holds ordered maps for params, common
 * params and headers, a base URL, flags for encryption, caching and logging, and a pool size.
 * buildUrl joins the base URL with the common params and then the raw params to make the final
 * address. sign computes a SHA-256 hex digest over header values, sorted params, body, csid and a
 * configured key. The JSON flag fixed at construction decides the request type, and the maps are
 * exposed directly, so callers can still change them after adding.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Params, common params and headers of one app request, its URL, and the signature over them.
 * The URL is a setting of the caller (setHost), so requests go wherever it points.
 */
public class RequestParams {

    public final ConfigProvider config;
    public final boolean json;
    /**
     * LinkedHashMap keeps insertion order, so query parameters appear in the order they were
     * added; a repeated key overwrites its value but keeps its first position.
     */
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, String> commonParams = new LinkedHashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();
    public String url = "";
    public String rawParams;
    public boolean paramsEnabled;
    public boolean logEnabled;
    public boolean encrypted;
    public boolean cacheEnabled;
    public int poolSize;

    public RequestParams(ConfigProvider config, boolean json) {
        this.config = config;
        this.json = json;
    }

    public void setParamsEnabled(boolean enabled) {
        this.paramsEnabled = enabled;
    }

    public Map<String, String> getCommonParams() {
        return commonParams;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * A null value is left out.
     */
    public void addHeader(String key, String value) {
        // A null key is ignored too, whereas addParam stores a null value as an empty string.
        if (key != null && value != null) {
            headers.put(key, value);
        }
    }

    public void addParam(String key, String value) {
        if (key != null) {
            // A null value is stored as an empty string so the param still appears; e.g. addParam
            // with key a and a null value gives a= in the map.
            params.put(key, value == null ? "" : value);
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * The URL with the common params, then the raw params, as its query string.
     */
    public String buildUrl() {
        // With no URL set, the empty string comes back and no params are added, since there is
        // nothing to append them to.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Uri.Builder encodes each common param; a null value becomes an empty one.
        for (Map.Entry<String, String> entry : commonParams.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        String built = builder.build().toString();
        // Raw params are appended unencoded after the encoded ones; e.g. a base with query x=1 and
        // raw y=2 gives ?x=1&y=2, while a base without a query gets ?y=2.
        if (!TextUtils.isEmpty(rawParams)) {
            built += (built.contains("?") ? "&" : "?") + rawParams;
        }
        return built;
    }

    /**
     * Kept as given and appended to the query string by buildUrl.
     */
    public void setRawParams(String rawParams) {
        this.rawParams = rawParams;
    }

    public void setPoolSize(int size) {
        this.poolSize = size;
    }

    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    /**
     * The request URL (scheme, host, port and path).
     */
    public void setHost(String host) {
        // Null is kept as the empty string, so buildUrl then returns an empty result.
        this.url = host == null ? "" : host;
    }

    /**
     * 1 (POST) for JSON requests, else 0 (GET).
     */
    public int getRequestType() {
        return json ? 1 : 0;
    }

    public void setEncrypted(boolean encrypted) {
        this.encrypted = encrypted;
    }

    public void setCacheEnabled(boolean enabled) {
        this.cacheEnabled = enabled;
    }

    /**
     * SHA-256 hex over: the header values of keys (all headers, by name, when keys is empty),
     * the params sorted by name as "k=v&...", the body, csid, and the "signKey" property.
     */
    public String sign(ConfigProvider cfg, List<String> keys, JSONObject headerJson, Map<String, String> params,
                       String body, String csid) {
        StringBuilder sb = new StringBuilder();
        List<String> names = new ArrayList<>();
        // Explicit keys are used in the caller's order; only the header JSON's own keys are
        // sorted.
        if (keys != null && !keys.isEmpty()) {
            names.addAll(keys);
        } else if (headerJson != null) {
            Iterator<String> it = headerJson.keys();
            while (it.hasNext()) {
                names.add(it.next());
            }
            Collections.sort(names);
        }
        for (String name : names) {
            // A key absent from the header JSON adds an empty value but still adds its separator,
            // so the number of '|' always equals the number of keys.
            sb.append(headerJson == null ? "" : headerJson.optString(name)).append('|');
        }
        if (params != null) {
            StringBuilder query = new StringBuilder();
            // TreeMap sorts params by name, so the order they were added in does not change the
            // signature; e.g. b=2 then a=1 gives a=1&b=2. TreeMap throws on a null key.
            for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(entry.getKey()).append('=').append(entry.getValue());
            }
            sb.append(query);
        }
        // Body, csid and the secret each follow a '|', with null written as empty; e.g. no
        // headers, params a=1, body B, csid C and no key give a=1|B|C| as the signed text.
        sb.append('|').append(body == null ? "" : body);
        sb.append('|').append(csid == null ? "" : csid);
        String secret = cfg == null ? null : cfg.getProperty("signKey");
        sb.append('|').append(secret == null ? "" : secret);
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The digest runs over the UTF-8 bytes of the text, and CryptoUtils.toHex turns the
            // 32-byte SHA-256 result into the returned string.
            return CryptoUtils.toHex(digest.digest(sb.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
