/*
 * Assembles a request from the parameters, headers and body held in a RequestParams instance and
 * returns it as a GetRequest, HeadRequest, BodyRequest, JsonPostRequest or SignedRequest. Callers
 * first set state through the setters and applyParams, then call buildRequest, buildJsonRequest or
 * buildRequestWithBytes. The JSON paths and buildRequestWithBytes call fillCommonParams to add
 * device, channel, location and network values and merge the extraParams JSON. addSystemParams
 * then adds timestamp, session, token and location headers, followed by a signature header. Each
 * build stores its result in currentRequest, copies the collected headers onto it and sets the
 * timeout and retry count.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkRequestBuilder {
    /**
     * Holds the result of the latest build and is replaced by each build method; outside JSON
     * mode, buildJsonRequest reuses whatever it already holds.
     */
    public BaseConfig currentRequest;
    public ConfigProvider settings;
    public RequestParams requestParams;
    /**
     * Set by applyParams; when true, buildSignedBody copies the params map into the top level of
     * the body JSON.
     */
    public boolean paramsEnabled;
    public boolean logEnabled;
    public JSONObject headerJson;
    public boolean active;
    public String requestBody;
    /**
     * A non-empty value sends buildRequest in JSON mode to the SignedRequest branch and makes
     * buildSignedBody return the body unencrypted.
     */
    public String customUrl;
    /**
     * JSON object text whose keys are merged into the common params before signing; text that does
     * not parse is logged and nothing from it is merged.
     */
    public String extraParams;
    /**
     * Fixed at construction and also passed to RequestParams; it selects the JSON branches in
     * buildRequest and buildJsonRequest.
     */
    public boolean jsonMode;
    /**
     * Milliseconds; setTimeout converts small values from seconds.
     */
    public int timeout = 10000;
    public int retryCount = 0;
    public JSONObject bodyJson;
    /**
     * Passed to SignedRequest only by buildRequestWithBytes; buildRequest always passes true.
     */
    public boolean encodeEnabled = true;
    /**
     * Passed to every signature computation; addSignKeys only appends, so keys accumulate across
     * calls.
     */
    public List<String> signKeys = new ArrayList();
    /**
     * Together with the forceRemoveToken flag in the body, decides whether the _yy_tk header is
     * added.
     */
    public boolean tokenEnabled = true;
    /**
     * Copied into the common params first in fillCommonParams, so built-in keys such as diu or
     * channel override entries with the same name.
     */
    public final Map<String, String> customParams;

    public NetworkRequestBuilder(@NonNull ConfigProvider config, Map<String, String> customParams, boolean isJson) {
        this.settings = config;
        this.jsonMode = isJson;
        this.requestParams = new RequestParams(config, isJson);
        this.customParams = customParams;
    }

    /**
     * Reads the stored business version from the SharedPreferences-backed store, giving an empty
     * string when the key is absent.
     */
    public static String getBizVersionCode() {
        return ServiceLocator.get(KeyValueStore2.class).get(StorageType.SharedPreferences.toString()).getString("bizVersionCode", "");
    }

    /**
     * Empty raw text returns at once and leaves paramsEnabled unchanged. When isRawParams is true
     * the text is parsed into individual params; otherwise the whole text is handed over unparsed.
     */
    public void applyParams(boolean isRawParams, String raw) {
        if (!TextUtils.isEmpty(raw)) {
            this.paramsEnabled = isRawParams;
            this.requestParams.setParamsEnabled(isRawParams);
            JSONObject jsonParams;
            Iterator keys;
            String key;
            if (isRawParams) {
                // Query-string form: each &-separated piece is split on =, values are URL-decoded,
                // and pieces that split into more than two parts are skipped. Example:
                // "a=1&b=x%20y&c" adds a="1", b="x y" and c="".
                if (raw.contains("?") || raw.contains("&")) {
                    String[] keyValues = raw.split("&");
                    int count = keyValues.length;

                    for (int i = 0; i < count; ++i) {
                        String[] param = keyValues[i].split("=");
                        if (param.length == 2) {
                            this.addParam(param[0], Uri.decode(param[1]));
                        }

                        if (param.length == 1) {
                            this.addParam(param[0], "");
                        }
                    }

                    return;
                }

                // A single key=value pair without & is added undecoded; "k=" splits into one part
                // and gives k="". Text with several = signs falls through to the JSON parse.
                try {
                    if (raw.contains("=")) {
                        String[] keyValues = raw.split("=");
                        if (keyValues.length == 2) {
                            this.addParam(keyValues[0], keyValues[1]);
                            return;
                        }

                        if (keyValues.length == 1) {
                            this.addParam(keyValues[0], "");
                            return;
                        }
                    }

                    // Text that fits neither form above must be a JSON object; a parse failure
                    // returns with no params added.
                    jsonParams = new JSONObject(raw);
                } catch (JSONException e) {
                    return;
                }

                // Each non-empty key is added with its value as a string, so numbers or nested
                // objects are added in their text form.
                keys = jsonParams.keys();

                while (keys.hasNext()) {
                    key = (String) keys.next();
                    if (!TextUtils.isEmpty(key)) {
                        this.addParam(key, jsonParams.optString(key));
                    }
                }
            } else {
                this.setRawParams(raw);
            }

        }
    }

    /**
     * Must run before addSystemParams, because the signature is computed over these values.
     * customParams go in first, so the puts below override them.
     */
    public final void fillCommonParams() {
        String diu = ServiceLocator.get(DeviceIdProvider.class).getDiu();
        String advDiv = ServiceLocator.get(DeviceIdProvider.class).getAdiu();
        Map<String, String> commonParams = this.requestParams.getCommonParams();
        commonParams.putAll(this.customParams);
        // Falls back to the advertising id when diu is empty, while diu2 keeps the raw value; for
        // example, diu "" and adiu "A1" give diu="A1" and diu2="".
        commonParams.put("diu", TextUtils.isEmpty(diu) ? advDiv : diu);
        commonParams.put("diu1", (String) this.settings.getValue("diu1", ""));
        commonParams.put("adiu", advDiv);
        commonParams.put("diu2", diu);
        commonParams.put("diu3", (String) this.settings.getValue("imsi", ""));
        commonParams.put("dsrc", (String) this.settings.getValue("dsrc", "AppStore"));
        commonParams.put("channel", this.settings.getChannel());
        String dbm = (String) this.settings.getValue("dbm", "0");
        commonParams.put("dbm", dbm);
        String code = getBizVersionCode();
        // Added only when a version is stored, so an empty value never overwrites the key.
        if (!TextUtils.isEmpty(code)) {
            commonParams.put("bizVersionCode", code);
        }

        Map<String, String> headers = this.requestParams.getHeaders();
        String dif;
        // A dif header supplied by the caller wins over the location-derived code and marks the
        // source as ajx; otherwise buildLocationCode sets diffrom itself.
        if (headers != null && headers.containsKey("dif")) {
            dif = headers.get("dif");
            commonParams.put("diffrom", "ajx");
        } else {
            dif = this.buildLocationCode(commonParams);
        }

        commonParams.put("dif", dif);
        Application app = ServiceLocator.get(AppContext.class).getConfigSource().getApplication();
        // Concatenation turns the network type into its string form.
        commonParams.put("netType", NetworkUtils.getNetType(app) + "");
        commonParams.put("operator", NetworkUtils.getOperator(app));
    }

    public boolean isJsonMode() {
        return this.jsonMode;
    }

    /**
     * Returns 32 uppercase hex digits: 16 for longitude, then 16 for latitude, each the coordinate
     * in millionths of a degree truncated to int. Without a location both parts are zero, giving
     * 32 zeros, and diffrom becomes deviceInfo.
     */
    public final String buildLocationCode(Map<String, String> params) {
        String illegalPos = "";
        Location location = ServiceLocator.get(LocationService.class)
                .getLastLocation(false);
        int latE6 = 0;
        int lngE6 = 0;
        if (location != null) {
            BigDecimal n_lng = new BigDecimal(location.getLongitude());
            // Half-up rounding to six decimals. The value is then scaled to
            // micro-degrees and truncated to int.
            n_lng = n_lng.setScale(6, RoundingMode.HALF_UP);
            BigDecimal n_lat = new BigDecimal(location.getLatitude());
            n_lat = n_lat.setScale(6, RoundingMode.HALF_UP);
            lngE6 = (int) (n_lng.doubleValue() * 1000000.0D);
            latE6 = (int) (n_lat.doubleValue() * 1000000.0D);
            // illegalPos carries the unrounded coordinates with latitude first, while the hex code
            // puts longitude first.
            illegalPos = location.getLatitude() + "," + location.getLongitude();
            params.put("illegalPos", illegalPos);
            params.put("diffrom", "locationSDK");
        } else {
            params.put("diffrom", "deviceInfo");
        }

        // Example: longitude 1.5 gives 1500000, formatted as 000000000016E360. A negative int is
        // formatted as its 32-bit two's complement, so -1 gives 00000000FFFFFFFF.
        return String.format("%016X", lngE6) + String.format("%016X", latE6);
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void addHeader(String key, String value) {
        this.requestParams.addHeader(key, value);
    }

    public JSONObject getHeaderJson() {
        return this.headerJson;
    }

    public void addParam(String key, String value) {
        this.requestParams.addParam(key, value);
    }

    /**
     * Values above 100 are taken as milliseconds and all others as seconds: 5000 stays 5000, 30
     * becomes 30000, 100 becomes 100000 and 0 stays 0.
     */
    public void setTimeout(int timeout) {
        if (timeout > 100) {
            this.timeout = timeout;
        } else {
            this.timeout = timeout * 1000;
        }

    }

    public void setHeaderJson(JSONObject headerJson) {
        this.headerJson = headerJson;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Reads the URL with getUrl rather than buildUrl, merges extraParams into the common params,
     * adds system and signature headers, then wraps everything in a SignedRequest using
     * encodeEnabled. A null bytes array leaves the body unset.
     */
    public BaseConfig buildRequestWithBytes(byte[] bytes, String csid) {
        this.fillCommonParams();
        String url = this.requestParams.getUrl();
        Map<String, String> params = this.requestParams.getCommonParams();
        JSONObject jsonParams;
        Iterator keys;
        String key;
        // Merged after fillCommonParams, so extraParams keys override computed ones with the same
        // name.
        if (!TextUtils.isEmpty(this.extraParams)) {
            try {
                jsonParams = new JSONObject(this.extraParams);
                keys = jsonParams.keys();

                while (keys.hasNext()) {
                    key = (String) keys.next();
                    params.put(key, jsonParams.optString(key));
                }
            } catch (JSONException e) {
                Logger3.log(e);
            }
        }

        // Runs after the merge, so the signature sees the final common params, and before the
        // header copy below, so the system headers are included.
        this.addSystemParams(this.requestParams.getCommonParams(), this.requestBody, csid);
        this.currentRequest = new SignedRequest(url, this.requestParams.getParams(), params, this.encodeEnabled);
        if (bytes != null) {
            ((BodyRequest) this.currentRequest).setBody(bytes);
        }

        // A null header map copies nothing.
        Map<String, String> headers = this.requestParams.getHeaders();
        if (headers != null) {
            Iterator headerIterator = headers.entrySet().iterator();

            while (headerIterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) headerIterator.next();
                this.currentRequest.addHeader(entry.getKey(), entry.getValue());
            }
        }

        this.currentRequest.setTimeout(this.timeout);
        this.currentRequest.setRetryCount(this.retryCount);
        return this.currentRequest;
    }

    public void setRawParams(String rawParams) {
        this.requestParams.setRawParams(rawParams);
    }

    public void setCustomUrl(String customUrl) {
        this.customUrl = customUrl;
    }

    public void setPoolSize(int size) {
        this.requestParams.setPoolSize(size);
    }

    /**
     * In JSON mode, builds an unencrypted JsonPostRequest whose body is requestBody with a
     * commonParams object added. Outside JSON mode no request is built, and only headers, timeout
     * and retry count are applied to the existing currentRequest.
     */
    public BaseConfig buildJsonRequest(String csid) {
        String requestData = this.requestBody;
        String extraParams = this.extraParams;
        if (this.jsonMode) {
            Map<String, String> headers = this.requestParams.getHeaders();
            // Only the lowercase content-type key is looked up before the default is added.
            if (headers == null || TextUtils.isEmpty(headers.get("content-type"))) {
                this.addHeader("Content-Type", "application/json");
            }

            this.fillCommonParams();
            // The returned URL is discarded here; the request URL comes from the second buildUrl
            // call at the end.
            this.requestParams.buildUrl();
            Map<String, String> jsonParams = this.requestParams.getCommonParams();

            JSONObject json;
            Iterator keys;
            String key;
            if (!TextUtils.isEmpty(extraParams)) {
                try {
                    json = new JSONObject(extraParams);
                    keys = json.keys();

                    while (keys.hasNext()) {
                        key = (String) keys.next();
                        jsonParams.put(key, json.optString(key));
                    }
                } catch (JSONException e) {
                    Logger3.log(e);
                }
            }

            // Called after the extraParams merge so the signature covers it; the JSON copy below
            // therefore reflects the merged common params.
            this.addSystemParams(this.requestParams.getCommonParams(), this.requestBody, csid);
            json = new JSONObject();

            Iterator commonKeys;
            String key2;
            try {
                // Copies each common param into a JSON object; a JSONException stops the copy and
                // keeps the entries copied so far.
                for (commonKeys = jsonParams.entrySet().iterator(); commonKeys.hasNext(); json.put(key2, jsonParams.get(key2))) {
                    Map.Entry<String, String> entry = (Map.Entry) commonKeys.next();
                    key2 = entry.getKey();
                }
            } catch (JSONException e) {
                Logger3.log(e);
            }

            JSONObject extraJson = new JSONObject();

            try {
                // An empty or invalid requestBody starts from an empty object, and the
                // commonParams key is set afterwards, replacing any body field with that name.
                // Example: {"q":"x"} becomes {"q":"x","commonParams":{...}}.
                if (!TextUtils.isEmpty(requestData)) {
                    extraJson = new JSONObject(requestData);
                }
            } catch (JSONException e) {
                Logger3.log(e);
            }

            try {
                extraJson.put("commonParams", json);
                requestData = extraJson.toString();
            } catch (JSONException e) {
                Logger3.log(e);
            }

            this.currentRequest = new JsonPostRequest();
            if (!TextUtils.isEmpty(requestData)) {
                try {
                    ((BodyRequest) this.currentRequest).setBody(requestData.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Logger3.log(e);
                }
            }

            // output=bin is added after the body is serialized, so it is absent from the body; the
            // URL is rebuilt after it is added.
            this.requestParams.getCommonParams().put("output", "bin");
            this.currentRequest.setUrl(this.requestParams.buildUrl());
        }

        Map<String, String> headers = this.requestParams.getHeaders();
        if (headers != null) {
            Iterator headerIterator = headers.entrySet().iterator();

            while (headerIterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry) headerIterator.next();
                this.currentRequest.addHeader(entry.getKey(), entry.getValue());
            }
        }

        this.currentRequest.setTimeout(this.timeout);
        this.currentRequest.setRetryCount(this.retryCount);
        return this.currentRequest;
    }

    public void setTokenEnabled(boolean tokenEnabled) {
        this.tokenEnabled = tokenEnabled;
    }

    public final boolean hasCustomUrl() {
        return !TextUtils.isEmpty(this.customUrl);
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        // Mirrored into RequestParams so both keep the same flag.
        this.requestParams.setLogEnabled(logEnabled);
    }

    public final boolean hasBodyJson() {
        return this.bodyJson != null;
    }

    /**
     * Battery level as text when device info is enabled, otherwise an empty string;
     * addSystemParams sends it as the eq header.
     */
    public final String getSignalValue(Context context) {
        return ServiceLocator.get(AppContext.class).getConfigSource().getConfig().isDeviceInfoEnabled()
                ? String.valueOf(DeviceInfoUtil.getBatteryLevelCached(context)) : "";
    }

    public void setHost(String host) {
        this.requestParams.setHost(host);
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    /**
     * Chooses the request class from the request type and jsonMode, then copies headers, adds the
     * params map, adds the common params outside JSON mode, and sets timeout and retries. GET and
     * HEAD do not call fillCommonParams, so their common params hold only what the map already
     * contained.
     */
    public BaseConfig buildRequest(String csid) {
        String request = this.requestBody;
        // Type 0 builds a GET and type 2 a HeadRequest, both without a body. Any other type
        // becomes a body request, JSON or plain.
        if (this.requestParams.getRequestType() == 0) {
            this.currentRequest = new GetRequest();
            this.currentRequest.setUrl(this.requestParams.buildUrl());
        } else if (this.requestParams.getRequestType() == 2) {
            this.currentRequest = new HeadRequest();
            this.currentRequest.setUrl(this.requestParams.buildUrl());
        } else if (this.jsonMode) {
            // Runs for both JSON branches. It fills common params and adds the system and
            // signature headers, even when the SignedRequest branch then ignores the body it
            // returns.
            String signedBody = this.buildSignedBody(csid);
            Map<String, String> headers = this.requestParams.getHeaders();
            // The encrypted JSON post is used only when there is neither a custom URL nor body
            // JSON. With either one, SignedRequest is built, and customUrl takes precedence over
            // bodyJson.
            if (!this.hasCustomUrl() && !this.hasBodyJson()) {
                // Only the lowercase key is checked on this branch; the SignedRequest branch below
                // checks both casings.
                if (headers == null || TextUtils.isEmpty(headers.get("content-type"))) {
                    this.addHeader("Content-Type", "application/json");
                }

                this.currentRequest = new JsonPostRequest();
                // With customUrl empty here, signedBody is the encrypted JSON, unless adding
                // commonParams failed, in which case it is the raw requestBody; an empty result
                // leaves no body.
                if (!TextUtils.isEmpty(signedBody)) {
                    try {
                        ((BodyRequest) this.currentRequest).setBody(signedBody.getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        Logger3.log(e);
                    }
                }

                this.currentRequest.setUrl(this.requestParams.buildUrl());
            } else {
                if (headers == null) {
                    this.addHeader("Content-Type", "application/json");
                } else if (TextUtils.isEmpty(headers.get("content-type")) && TextUtils.isEmpty(headers.get("Content-Type"))) {
                    this.addHeader("Content-Type", "application/json");
                }

                // Each top-level field of requestBody is copied into the params map with its value
                // URL-encoded, so {"name":"a b"} adds name=a%20b. Invalid JSON is logged and adds
                // nothing.
                Map<String, String> jsonParams = this.requestParams.getParams();
                Map<String, String> commonParams = this.requestParams.getCommonParams();

                try {
                    if (!TextUtils.isEmpty(request)) {
                        JSONObject jsonObject = new JSONObject(request);
                        Iterator keys = jsonObject.keys();

                        while (keys.hasNext()) {
                            String key = (String) keys.next();
                            jsonParams.put(key, Uri.encode(jsonObject.getString(key)));
                        }
                    }
                } catch (JSONException e) {
                    Logger3.log(e);
                }

                // Common params go to the constructor here; in JSON mode they travel either in the
                // JSON body or through this constructor, which is why they are not added again
                // below.
                SignedRequest newRequest = new SignedRequest(this.requestParams.buildUrl(), jsonParams, commonParams, true);
                if (!TextUtils.isEmpty(this.customUrl)) {
                    newRequest.setCustomUrl(this.customUrl);
                } else if (this.bodyJson != null) {
                    newRequest.setBodyJson(this.bodyJson);
                }

                this.currentRequest = newRequest;
            }
        } else {
            // Plain body request: the raw requestBody is sent as UTF-8 without filling common
            // params or adding signature headers.
            this.currentRequest = new BodyRequest();
            if (!TextUtils.isEmpty(request)) {
                try {
                    ((BodyRequest) this.currentRequest).setBody(request.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    Logger3.log(e);
                }
            }

            this.currentRequest.setUrl(this.requestParams.buildUrl());
        }

        Map<String, String> headers = this.requestParams.getHeaders();
        Iterator headerIterator;
        Map.Entry entry;
        if (headers != null) {
            headerIterator = headers.entrySet().iterator();

            while (headerIterator.hasNext()) {
                entry = (Map.Entry) headerIterator.next();
                this.currentRequest.addHeader((String) entry.getKey(), (String) entry.getValue());
            }
        }

        // The params map is added for every request type, while common params are added only
        // outside JSON mode.
        this.currentRequest.addParams(this.requestParams.getParams());
        if (!this.isJsonMode()) {
            this.currentRequest.addParams(this.requestParams.getCommonParams());
        }

        this.currentRequest.setTimeout(this.timeout);
        this.currentRequest.setRetryCount(this.retryCount);
        return this.currentRequest;
    }

    public String getRequestBody() {
        return this.requestBody;
    }

    public String signParams(List<String> signKeys, JSONObject signJson, Map<String, String> params, String extraParams, String csid) {
        return this.requestParams.sign(this.settings, signKeys, signJson, params, extraParams, csid);
    }

    /**
     * Snapshot of the current headers as JSON, skipping null keys; it is the header input for
     * signing, so it reflects only headers added before the call.
     */
    public JSONObject toParamsJson() {
        Map<String, String> noSignHeaders = this.requestParams.getHeaders();
        Iterator params = noSignHeaders.entrySet().iterator();
        Map<String, String> pins = new HashMap<>();

        while (params.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry) params.next();
            if (entry.getKey() != null) {
                pins.put(entry.getKey(), entry.getValue());
            }
        }

        return new JSONObject(pins);
    }

    public void addSignKeys(List<String> keys) {
        this.signKeys.addAll(keys);
    }

    /**
     * Adds system headers in a fixed order, ending with _yy_sign, which is computed from signKeys,
     * a JSON copy of the headers added so far, the params map passed in, requestData and the final
     * csid.
     */
    public final void addSystemParams(Map<String, String> params, String requestData, String csid) {
        String domain = "";
        String signat = settings.getAppCode();
        // Only app code 3001 adds the _yy_domain header.
        if (TextUtils.equals(signat, "3001")) {
            domain = "400";
            this.addHeader("_yy_domain", domain);
        }

        // The timestamp is taken on each call, so rebuilding a request produces a new timestamp
        // and signature.
        this.addHeader("_yy_ts", System.currentTimeMillis() + "");
        this.addHeader("_yy_sdk", this.settings.getProperty("sdkVersion"));
        String eid = ServiceLocator.get(JsBridgeProvider.class).getEid();

        boolean forceRemoveToken = false;

        String forceRemoveTokenStr;
        try {
            // Bodies of two characters or fewer, such as "{}", are not parsed. Invalid JSON is
            // logged, and the defaults keep the bridge eid and the token header.
            if (requestData != null && requestData.length() > 2) {
                JSONObject oneApp = new JSONObject(requestData);
                forceRemoveTokenStr = oneApp.optString("forceOneApp", "0");
                // forceOneApp "1" replaces the bridge eid with the configured eid property.
                if (TextUtils.equals(forceRemoveTokenStr, "1")) {
                    eid = this.settings.getProperty("eid");
                }

                String forceRemoveTokenStr2 = oneApp.optString("forceRemoveToken");
                forceRemoveToken = TextUtils.equals(forceRemoveTokenStr2, "1");
            }
        } catch (Exception e) {
            Logger3.log(e);
        }

        this.addHeader("_yy_eid", eid);
        // A csid without a hyphen, including a null or empty one, is replaced by a random UUID;
        // for example, "abc" is replaced while "a-b" is kept. The resulting value is both sent as
        // _yy_csid and passed to signing.
        if (TextUtils.isEmpty(csid) || !csid.contains("-")) {
            csid = UUID.randomUUID().toString();
        }

        this.addHeader("_yy_csid", csid);
        // The token header is skipped when the body sets forceRemoveToken to "1" or tokenEnabled
        // is false.
        if (!forceRemoveToken && this.tokenEnabled) {
            forceRemoveTokenStr = (String) this.settings.getValue("token", "");
            this.addHeader("_yy_tk", forceRemoveTokenStr);
        }

        this.addHeader("isfore", (String) this.settings.getValue("isAppInForeground", "0"));
        Application app = ServiceLocator.get(AppContext.class).getConfigSource().getApplication();
        this.addHeader("network", NetworkUtils.getNetworkName(app));
        this.addHeader("gps_num", ServiceLocator.get(LocationService.class).getGpsSatelliteCount() + "");
        this.addHeader("eq", this.getSignalValue(app));
        String liveAdcode = ServiceLocator.get(LocationService.class).getAdCode();
        // Each adcode header is sent only when non-empty.
        if (!TextUtils.isEmpty(liveAdcode)) {
            this.addHeader("_yy_adcode", liveAdcode);
        }

        String adcode = (String) this.settings.getValue("userAdCode", "");
        if (!TextUtils.isEmpty(adcode)) {
            this.addHeader("_yy_u_adcode", adcode);
        }

        this.addHeader("_yy_diu", ServiceLocator.get(DeviceIdProvider.class).getHeaderDiu());
        this.addHeader("encrypt", "1");
        this.addHeader("encrypt_level", "1");
        // Must stay the last step so that the header snapshot taken inside includes every header
        // above.
        String headerSign = this.signParams(this.signKeys, this.toParamsJson(), params, requestData, csid);
        this.addHeader("_yy_sign", headerSign);
    }

    /**
     * Returns the encrypted body JSON; with a custom URL, or if adding commonParams fails, it
     * returns requestBody unchanged. As side effects it fills and merges the common params and
     * adds all system and signature headers.
     */
    public final String buildSignedBody(String csid) {
        String body = this.requestBody;
        this.fillCommonParams();
        this.requestParams.buildUrl();
        Map<String, String> commonParams = this.requestParams.getCommonParams();

        JSONObject json;
        Iterator keys;
        String key;
        try {
            // extraParams keys override computed common params with the same name before signing.
            if (!TextUtils.isEmpty(this.extraParams)) {
                json = new JSONObject(this.extraParams);
                keys = json.keys();

                while (keys.hasNext()) {
                    key = (String) keys.next();
                    commonParams.put(key, json.optString(key));
                }
            }
        } catch (JSONException e) {
            Logger3.log(e);
        }

        this.addSystemParams(this.requestParams.getCommonParams(), this.requestBody, csid);
        json = new JSONObject();

        Iterator commonKeys;
        String commonKey;
        try {
            // Each common param is copied with its string value; a JSONException stops the copy
            // early.
            for (commonKeys = commonParams.entrySet().iterator(); commonKeys.hasNext(); json.put(commonKey, commonParams.get(commonKey))) {
                Map.Entry<String, String> entry = (Map.Entry) commonKeys.next();
                commonKey = entry.getKey();
            }
        } catch (JSONException e) {
            Logger3.log(e);
        }

        JSONObject extraJson = new JSONObject();

        try {
            // An empty or invalid body starts from an empty JSON object.
            if (!TextUtils.isEmpty(body)) {
                extraJson = new JSONObject(body);
            }
        } catch (JSONException e) {
            Logger3.log(e);
        }

        // Params are copied after the body is parsed, so they overwrite body fields with the same
        // name, and commonParams is put last. Example: body {"q":"x"} with param page=1 gives
        // {"q":"x","page":"1","commonParams":{...}} before encryption.
        if (this.paramsEnabled) {
            try {
                Map<String, String> commonSign = this.requestParams.getParams();
                Iterator iterator = commonSign.entrySet().iterator();

                while (iterator.hasNext()) {
                    Map.Entry<String, String> entry = (Map.Entry) iterator.next();
                    extraJson.put(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                Logger3.log(e);
            }
        }

        try {
            extraJson.put("commonParams", json);
            if (!this.hasCustomUrl()) {
                // Encryption is skipped when a custom URL is set, so the caller gets the original
                // requestBody text.
                body = ServiceLocator.get(Decryptor.class).encrypt(extraJson.toString());
            }
        } catch (JSONException e) {
            Logger3.log(e);
        }

        return body;
    }

    public void setBodyJson(JSONObject bodyJson) {
        this.bodyJson = bodyJson;
    }

    public void setEncrypted(boolean encrypted) {
        this.requestParams.setEncrypted(encrypted);
    }

    public void setExtraParams(String extraParams) {
        this.extraParams = extraParams;
    }

    public void setCacheEnabled(boolean cache) {
        this.requestParams.setCacheEnabled(cache);
    }

    public void setEncodeEnabled(boolean encodeEnabled) {
        this.encodeEnabled = encodeEnabled;
    }

    public boolean isActive() {
        return this.active;
    }
}
