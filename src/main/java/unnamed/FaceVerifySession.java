/*
 * Holds the shared state of one face-verification run in a lazily created singleton: caller
 * callbacks, identity tokens, the server protocol, custom fragment classes and a set of flags.
 * Most read-only queries reach into the protocol set by setProtocol, through
 * getAndroidClientConfig, getDocConfig or getDtOssConfig, and return null, false or a fixed
 * default while no protocol is set. Two values are computed once and cached in fields:
 * ossExpireTime, which goes back to -1 on setProtocol and reset, and nearFarLivenessMode, which
 * only reset clears. Errors go through sendErrorAndExit, which logs, flushes and then hands the
 * code to the verify callback on the main thread. reset clears the per-run state but keeps the
 * protocol, the OSS config, the application context and the one-shot fallback flag.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.zoloz.toyger.SgomInfoManager;
import com.alipay.zoloz.toyger.blob.FaceDataFrameInfo;
import com.dtf.face.api.IDTFragment;
import com.dtf.face.api.IDTLoadingFragment;
import com.dtf.face.api.IDTUIListener;
import com.dtf.face.config.AndroidClientConfig;
import com.dtf.face.config.AndroidDocConfig;
import com.dtf.face.config.Coll;
import com.dtf.face.config.CustomUIConfig;
import com.dtf.face.config.NavigatePage;
import com.dtf.face.config.OSSConfig;
import com.dtf.face.config.Protocol;
import com.dtf.face.config.ProtocolContent;
import com.dtf.face.config.SDKAction;
import com.dtf.face.config.WishConfig;
import com.dtf.face.log.RecordService;
import com.dtf.face.network.model.NetworkEnv;
import com.dtf.face.utils.ClientConfigUtil;
import com.dtf.face.verify.IFlowCheck;
import com.dtf.face.verify.IOcrResultCallback;
import com.dtf.face.verify.IVerifyResultCallBack;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * All fields are public and only getInstance takes a lock, so callers that write the same field
 * from several threads must coordinate themselves.
 */
public class FaceVerifySession {

    // ==================== 单例 ====================
    public static FaceVerifySession instance;
    /**
     * Strong reference to the application context. withContext sets it only while it is null, and
     * reset does not clear it, so the first non-null context stays for the life of the instance.
     */
    public Context appContext;
    /**
     * Consulted by tryNextFlow. While it is null, tryNextFlow returns false. reset clears it.
     */
    public IFlowCheck flowCheck;

    // ==================== 回调 ====================
    public IOcrResultCallback ocrResultCallback;
    /**
     * Receives the code and message from sendErrorAndExit. If it is null at delivery time, the
     * result is dropped without error.
     */
    public IVerifyResultCallBack verifyResultCallback;
    public IDTUIListener uiListener;
    /**
     * Always non-null, unlike uiListener, which stays null until setUiListener is called and is
     * cleared by reset.
     */
    public DefaultUiListener defaultUiListener = new DefaultUiListener();

    // ==================== 身份标识 ====================
    public String bizToken;
    public String certifyId;
    public String verifyToken;
    /**
     * Generated when the instance is built and again by reset. withDeviceId may store null, in
     * which case getDeviceId generates a new one on its next call.
     */
    public String deviceId = IdGenerator.generateId();
    public String bizType;
    public String pendingBizType;
    public String language = IdGenerator.getDefaultLanguage();

    // ==================== 协议 & 配置 ====================
    public Protocol protocol;
    public WishConfig wishConfig;
    public NetworkEnv networkEnv;
    public OSSConfig ossConfig;
    /**
     * Copies the BucketName of whichever OSS config was last applied, either by setOssConfig or by
     * the fallback in getOssConfigOrDefault.
     */
    public String bucketName;

    // ==================== 令牌 & 附加参数 ====================
    public String apdidToken;
    public String sceneCode;
    public String extraParams;
    public JSONObject extraJson;
    public JSONObject guideConfigJson;
    /**
     * Guards getContextOrInit so the Z1045 error is sent at most once. reset never clears it, so
     * the once holds for the instance's whole life.
     */
    public AtomicBoolean fallbackErrorSent = new AtomicBoolean(false);
    public boolean ekycEnabled;
    /**
     * Starts true. syncEncryptionDegrade sets it to the inverse of the upload config's
     * encryptionDegrade flag.
     */
    public boolean encryptionEnabled = true;

    /**
     * Both frame counts start at 20, and their setters ignore zero and negative values, so each
     * stays positive.
     */
    public int frameBufferSize = 20;
    public int minFrameCount = 20;

    // ==================== 自定义 Fragment ====================
    public Class<? extends IDTFragment> faceFragmentClass;
    public Class<? extends IDTFragment> mainFragmentClass;
    public Class<? extends IDTLoadingFragment> loadingFragmentClass;
    public Class<? extends IDTFragment> verifyFragmentClass;
    public Class customFragmentClass;

    // ==================== 控制标志 ====================
    public boolean alreadyVerified = false;
    public boolean customFlowEnabled = false;
    public Map<String, String> customParams = new HashMap<>();
    public boolean forceOffline = false;
    public boolean useLocalFlow;
    /**
     * Tri-state cache for isNearFarLiveness: -1 means not yet known, 0 means no, 1 means yes.
     */
    public int nearFarLivenessMode = -1;
    /**
     * -1 means no expiry has been computed yet. getExpireTime fills it, and setProtocol and reset
     * set it back to -1.
     */
    public long ossExpireTime = -1L;
    public String requestId = "";

    // ==================== Context ====================
    public WeakReference<Context> contextRef;

    public boolean silentMode = false;
    public boolean skipAuthCheck;

    /**
     * Creates the instance under the class lock. It checks for null again inside the lock so that
     * two threads racing past the first check still create only one instance. After creation no
     * lock is taken.
     */
    public static FaceVerifySession getInstance() {
        if (instance == null) {
            synchronized (FaceVerifySession.class) {
                if (instance == null) {
                    instance = new FaceVerifySession();
                }
            }
        }
        return instance;
    }

    /**
     * Returns minFrameCount, not frameBufferSize, which has its own getter further down.
     */
    public int getFrameCount() {
        return minFrameCount;
    }

    public void setFrameBufferSize(int size) {
        if (size > 0) {
            frameBufferSize = size;
        }
    }

    public boolean isEncryptionEnabled() {
        return encryptionEnabled;
    }

    /**
     * 采集帧数上限，配置值至少为 10，未配置时为 30
     */
    public int getCaptureFrameLimit() {
        // Takes the collection frame limit from the protocol's client config and raises any
        // positive value to at least 10. For example 5 gives 10 and 40 gives 40.
        AndroidClientConfig config = getAndroidClientConfig();
        if (config != null) {
            Coll coll = config.getColl();
            if (coll != null) {
                int captureFrameLimit = coll.getCaptureFrameLimit();
                if (captureFrameLimit > 0) {
                    return Math.max(captureFrameLimit, 10);
                }
            }
        }
        // Reached when there is no client config, no coll section, or a limit of zero or below.
        return 30;
    }

    // ==================== OSS/协议 ====================

    public String getBucketName() {
        return bucketName;
    }

    /**
     * An explicitly set ossConfig wins. Otherwise it falls back to the protocol's dtOSSConfig and
     * copies that config's bucket name. The fallback config itself is not stored in ossConfig, so
     * every later call looks it up again and isOssPreferred still sees null.
     */
    public OSSConfig getOssConfigOrDefault() {
        if (ossConfig != null) {
            return ossConfig;
        }
        OSSConfig dtConfig = getDtOssConfig();
        if (dtConfig != null) {
            bucketName = dtConfig.BucketName;
        }
        return dtConfig;
    }

    public OSSConfig getOssConfig() {
        return ossConfig;
    }

    /**
     * config must be non-null, because its BucketName is read before anything is stored.
     */
    public void setOssConfig(OSSConfig config) {
        this.bucketName = config.BucketName;
        this.ossConfig = config;
    }

    /**
     * Clearing the cached expiry first makes getExpireTime recompute it from the new protocol's
     * sysTime.
     */
    public void setProtocol(Protocol protocol) {
        this.ossExpireTime = -1L;
        this.protocol = protocol;
        // The frame info cache takes the client-config token when it is non-empty, and otherwise
        // the content-level token. It is left unchanged when the protocol or its content is null.
        if (protocol != null && protocol.protocolContent != null) {
            if (protocol.protocolContent.androidClientConfig != null
                    && !TextUtils.isEmpty(protocol.protocolContent.androidClientConfig.token)) {
                FaceDataFrameInfo.info_cache = protocol.protocolContent.androidClientConfig.token;
            } else {
                FaceDataFrameInfo.info_cache = protocol.protocolContent.token;
            }
        }
        // Reapplies the simple-flags switch from the new protocol. With a null protocol this turns
        // detection on.
        updateSimpleFlagsDetect();
    }

    // ==================== 用户意愿 ====================

    public WishConfig getWishConfig() {
        return wishConfig;
    }

    /**
     * Resets the loaded UI configs only for a non-null wish config. Passing null just clears the
     * field.
     */
    public void setWishConfig(WishConfig wishConfig) {
        if (wishConfig != null) {
            UiConfigLoader.resetConfigs();
        }
        this.wishConfig = wishConfig;
    }

    // ==================== apdid ====================

    public String getApdidToken() {
        // Refreshes from the provider on every call instead of returning the cached field.
        apdidToken = fetchApdidToken();
        return apdidToken;
    }

    /**
     * Keeps the previously stored token when the provider returns null or an empty string, so a
     * failed refresh does not wipe a good token.
     */
    public String fetchApdidToken() {
        String newToken = ApdidTokenProvider.getGuardToken(certifyId);
        if (newToken != null && !newToken.isEmpty()) {
            apdidToken = newToken;
        }
        return apdidToken;
    }

    // ==================== 场景码 ====================

    public void setSceneCode(String code) {
        this.sceneCode = code;
    }

    public String getSceneCode() {
        return sceneCode;
    }

    public void setBizToken(String token) {
        this.bizToken = token;
    }

    public String getBizToken() {
        return bizToken;
    }

    public void setSkipAuthCheck(boolean skipAuthCheck) {
        this.skipAuthCheck = skipAuthCheck;
    }

    public boolean isSkipAuthCheck() {
        return skipAuthCheck;
    }

    public void setCertifyId(String certifyId) {
        this.certifyId = certifyId;
    }

    public String getCertifyId() {
        return certifyId;
    }

    public void setVerifyToken(String token) {
        this.verifyToken = token;
    }

    public String getVerifyToken() {
        return verifyToken;
    }

    /**
     * Regenerates the id if it was cleared, so callers never get null from here.
     */
    public String getDeviceId() {
        if (deviceId == null) {
            deviceId = IdGenerator.generateId();
        }
        return deviceId;
    }

    public FaceVerifySession withDeviceId(String id) {
        this.deviceId = id;
        return this;
    }

    /**
     * The language of the face-verify texts, e.g. "en" or "zh-TW"; the default follows the system.
     */
    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /**
     * The checked guide part of a custom UI config.
     */
    public void setGuideConfigJson(JSONObject json) {
        this.guideConfigJson = json;
    }

    // ==================== Context管理 ====================

    /**
     * 首次调用时保存 Application Context（强引用）
     */
    public FaceVerifySession withContext(Context context) {
        // Stores the application context rather than the given one. Later calls are ignored once a
        // context is held.
        if (appContext == null && context != null) {
            this.appContext = context.getApplicationContext();
        }
        return this;
    }

    /**
     * 以 WeakReference 保存 Context
     */
    public void setContext(Context context) {
        // Clears the old weak reference before replacing it. Passing null stores a reference whose
        // get returns null.
        if (contextRef != null) {
            contextRef.clear();
        }
        this.contextRef = new WeakReference<>(context);
    }

    public Context getContext() {
        // Returns null when no context was set, when the context has been collected, or after
        // reset.
        return contextRef != null ? contextRef.get() : null;
    }

    // ==================== 回调 ====================

    public FaceVerifySession withVerifyCallback(IVerifyResultCallBack cb) {
        this.verifyResultCallback = cb;
        return this;
    }

    public FaceVerifySession withOcrCallback(IOcrResultCallback cb) {
        this.ocrResultCallback = cb;
        return this;
    }

    public FaceVerifySession withFlowCheck(IFlowCheck check) {
        this.flowCheck = check;
        return this;
    }

    public void setUiListener(IDTUIListener listener) {
        this.uiListener = listener;
    }

    public IOcrResultCallback getOcrResultCallback() {
        return ocrResultCallback;
    }

    public IDTUIListener getUiListener() {
        return uiListener;
    }

    public IDTUIListener getDefaultUiListener() {
        return defaultUiListener;
    }

    // ==================== 附加参数 ====================

    public void appendExtraJson(JSONObject json) {
        if (extraJson == null) {
            extraJson = new JSONObject();
        }
        extraJson.putAll(json);
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public String getExtraParams() {
        // Runs generateTokenAndAttach first so the returned string carries a freshly fetched
        // token.
        generateTokenAndAttach();
        return extraParams;
    }

    /**
     * Returns the current device token and, when extraParams holds a JSON object, writes that
     * token into it. For example, with extraParams {"a":1}, a non-EKYC session and token T,
     * extraParams becomes {"a":1,"guardToken":"T"}. With empty extraParams nothing is written, but
     * the token is still returned.
     */
    public String generateTokenAndAttach() {
        String result;
        // EKYC sessions use a different provider call and key, and they do not update the cached
        // apdidToken field.
        if (isEkycMode()) {
            String ekycToken = ApdidTokenProvider.getApdidToken(certifyId);
            result = ekycToken;
            if (!TextUtils.isEmpty(extraParams)) {
                // If extraParams is not parseable JSON, the exception is swallowed and extraParams
                // keeps its old text.
                try {
                    JSONObject json = JSON.parseObject(extraParams);
                    json.put("apdidToken", ekycToken);
                    extraParams = json.toJSONString();
                } catch (Throwable t) {
                    // ignore
                }
            }
        } else {
            // Goes through getApdidToken, so the cached apdidToken field is refreshed as a side
            // effect.
            String standardToken = getApdidToken();
            result = standardToken;
            if (!TextUtils.isEmpty(extraParams)) {
                try {
                    JSONObject json = JSON.parseObject(extraParams);
                    json.put("guardToken", standardToken);
                    extraParams = json.toJSONString();
                } catch (Throwable t) {
                    // ignore
                }
            }
        }
        return result;
    }

    // ==================== fragment注入 ====================

    public void setMainFragmentClass(Class<? extends IDTFragment> cls) {
        this.mainFragmentClass = cls;
    }

    public Class<? extends IDTFragment> getMainFragmentClass() {
        return mainFragmentClass;
    }

    /**
     * Delegates to the caller's flow check. Without one it returns false.
     */
    public boolean tryNextFlow(Context ctx, String flowName, String input, Map<String, Object> params) {
        if (flowCheck != null) {
            return flowCheck.gotoNextFlow(ctx, flowName, input, params);
        }
        return false;
    }

    // ==================== App配置 ====================

    public NavigatePage getNavigatePage() {
        // The solution config's navi takes priority. The client config's navi is used only when
        // the first is missing.
        if (protocol != null && protocol.protocolContent != null) {
            NavigatePage navi = null;
            if (protocol.protocolContent.solutionConfig != null) {
                navi = protocol.protocolContent.solutionConfig.navi;
            }
            if (navi == null && protocol.protocolContent.androidClientConfig != null) {
                navi = protocol.protocolContent.androidClientConfig.getNavi();
            }
            return navi;
        }
        return null;
    }

    // ==================== OSS 过期时间 ====================

    public long getExpireTime() {
        // A cached value is returned as is until setProtocol or reset clears it.
        if (ossExpireTime != -1L) {
            return ossExpireTime;
        }
        // 过期时间 = 服务端时间（秒）+ 900 秒
        AndroidClientConfig config = getAndroidClientConfig();
        if (config != null && config.getSceneEnv() != null) {
            try {
                String sysTime = config.getSceneEnv().sysTime;
                // Any parse failure, including a null sysTime, lands in the catch below and leaves
                // the expiry at -1.
                long sysTimeMs = Long.parseLong(sysTime);
                if (sysTimeMs != 0) {
                    // Converts the milliseconds to seconds and adds 900. For example sysTime
                    // 5000000 gives 5000 + 900 = 5900.
                    ossExpireTime = (sysTimeMs / 1000L) + 900L;
                } else {
                    // A zero time is logged and not cached, so the next call tries again and
                    // returns -1 meanwhile.
                    RecordService.getInstance().recordEvent(3, "ossExpiresException", "errMsg", "sysTime is null");
                }
            } catch (Throwable e) {
                RecordService.getInstance().recordEvent(3, "ossExpiresException", "errMsg", RecordService.getStackTraceString(e));
            }
        }
        return ossExpireTime;
    }

    /**
     * Returns null when no protocol or no content is set. Most config queries below treat that as
     * their default case.
     */
    public AndroidClientConfig getAndroidClientConfig() {
        if (protocol != null && protocol.protocolContent != null) {
            return protocol.protocolContent.androidClientConfig;
        }
        return null;
    }

    // ==================== 自定义流程 ====================

    public FaceVerifySession withCustomFlow(boolean enabled) {
        this.customFlowEnabled = enabled;
        return this;
    }

    public void setCustomFragmentClass(Class cls) {
        this.customFragmentClass = cls;
    }

    public Class getCustomFragmentClass() {
        return customFragmentClass;
    }

    public int getFrameBufferSize() {
        return frameBufferSize;
    }

    // ==================== 校验类型 ====================

    public void setSuitableType(String type) {
        // Does nothing when there is no client config.
        AndroidClientConfig config = getAndroidClientConfig();
        if (config != null) {
            config.suitable.put("suitableType", type);
        }
    }

    /**
     * Returns "0" when there is no config, no suitable map, or no suitableType entry.
     */
    public String getSuitableType() {
        AndroidClientConfig config = getAndroidClientConfig();
        if (config != null && config.suitable != null && config.suitable.containsKey("suitableType")) {
            return config.suitable.get("suitableType");
        }
        return "0";
    }

    // ==================== 自定义参数 ====================

    public void putCustomParam(String key, String value) {
        if (key != null) {
            customParams.put(key, value);
        }
    }

    public String getCustomParam(String key) {
        return customParams.get(key);
    }

    public void setMinFrameCount(int count) {
        if (count > 0) {
            this.minFrameCount = count;
        }
    }

    // ==================== 错误回传 ====================

    public void sendErrorAndExit(final String errorCode, final String errorMsg) {
        // Only this code triggers a network state report. getContextOrInit may itself send Z1045
        // first if no application context is held yet.
        if ("Z1040".equals(errorCode)) {
            NetworkStateRecorder.report(getInstance().getContextOrInit());
        }
        RecordService.getInstance().recordEvent(2, "sendErrorCode", "errCode", errorCode);
        // Flushes the log immediately when file logging is off, so the event above is sent before
        // the session ends.
        if (!RecordService.NEED_FILE_LOG) {
            RecordService.getInstance().flush(true);
        }
        // Off the main thread, delivery is posted to the main looper and the method returns at
        // once. The callback field is read when the post runs, so a reset in between drops the
        // result.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (verifyResultCallback != null) {
                        verifyResultCallback.sendResAndExit(errorCode, errorMsg);
                    }
                }
            });
            return;
        }
        if (verifyResultCallback != null) {
            verifyResultCallback.sendResAndExit(errorCode, errorMsg);
        }
    }

    /**
     * True when the run was already verified or the custom flow is enabled.
     */
    public boolean isFlowSkipped() {
        return alreadyVerified || isCustomFlowEnabled();
    }

    public boolean checkCertificationExpired(String reportedId, String actionName, long elapsed) {
        return checkExpiredCertification(reportedId, actionName, elapsed, null);
    }

    /**
     * Returns false when reportedId is empty or matches the current certifyId, ignoring case.
     * Otherwise it logs the stale id and returns true. For example, with current "abc", a reported
     * "ABC" gives false and "xyz" gives true.
     */
    public boolean checkExpiredCertification(String reportedId, String actionName, long elapsed, String message) {
        if (TextUtils.isEmpty(reportedId) || reportedId.equalsIgnoreCase(getCertifyId())) {
            return false;
        }
        RecordService.getInstance().recordEvent(4, "expiredCertification", "certifyId", reportedId, "actionName", actionName, "cost", String.valueOf(elapsed), "errMsg", TextUtils.isEmpty(message) ? "NULL" : message);
        return true;
    }

    public void setUseLocalFlow(boolean enabled) {
        this.useLocalFlow = enabled;
    }

    public boolean isUseLocalFlow() {
        return useLocalFlow;
    }

    /**
     * Leaves encryptionEnabled unchanged when there is no client config or no upload section.
     */
    public void syncEncryptionDegrade() {
        AndroidClientConfig config = getAndroidClientConfig();
        if (config != null && config.getUpload() != null) {
            encryptionEnabled = !config.getUpload().encryptionDegrade;
        }
    }

    /**
     * Logs the request type, loads the custom UI config for paramType with the given default text,
     * and returns that config's error message.
     */
    public String getCustomUiMessage(int paramType, String defaultText) {
        RecordService.getInstance().recordEvent(2, "customContent", "type", "ui", "paramType", String.valueOf(paramType));
        CustomUIConfig config = UiConfigLoader.loadCustomUiConfig(paramType, defaultText);
        config.isValid();
        return config.getErrMsg();
    }

    public AndroidDocConfig getAndroidDocConfig() {
        if (protocol != null && protocol.protocolContent != null) {
            if (protocol.protocolContent.docConfig != null) {
                return protocol.protocolContent.docConfig;
            }
        }
        return null;
    }

    /**
     * Stores raw JSON text, which generateTokenAndAttach later parses and rewrites with the token.
     */
    public FaceVerifySession withExtraInfo(String info) {
        this.extraParams = info;
        return this;
    }

    /**
     * A non-null class is also logged by name as guide content.
     */
    public FaceVerifySession withLoadingFragment(Class<? extends IDTLoadingFragment> cls) {
        this.loadingFragmentClass = cls;
        if (cls != null) {
            RecordService.getInstance().recordEvent(2, "customContent", "type", "guide", "msg", cls.getName());
        }
        return this;
    }

    public Class<? extends IDTLoadingFragment> getLoadingFragmentClass() {
        return loadingFragmentClass;
    }

    /**
     * A non-null class is also logged by name as liveness content.
     */
    public void setVerifyFragmentClass(Class<? extends IDTFragment> cls) {
        this.verifyFragmentClass = cls;
        if (cls != null) {
            RecordService.getInstance().recordEvent(2, "customContent", "type", "liveness", "msg", cls.getName());
        }
    }

    public Class<? extends IDTFragment> getVerifyFragmentClass() {
        return verifyFragmentClass;
    }

    public void setAlreadyVerified(boolean verified) {
        this.alreadyVerified = verified;
    }

    public boolean isAlreadyVerified() {
        return alreadyVerified;
    }

    /**
     * Clears per-run state: callbacks, the loading and verify fragment classes, the extra JSON,
     * wish and UI configs, custom params and the cached expiry and near-far mode. The protocol,
     * OSS config, tokens, extraParams, application context and fallbackErrorSent survive.
     */
    public void reset() {
        verifyResultCallback = null;
        ocrResultCallback = null;
        flowCheck = null;
        uiListener = null;
        deviceId = IdGenerator.generateId();
        loadingFragmentClass = null;
        verifyFragmentClass = null;
        extraJson = null;
        wishConfig = null;
        UiConfigLoader.resetConfigs();
        customParams.clear();
        try {
            // The weak reference is cleared but kept, so getContext returns null afterwards.
            if (contextRef != null) {
                contextRef.clear();
            }
        } catch (Throwable t) {
            // ignore
        }
        ClientConfigUtil.reset();
        customFlowEnabled = false;
        forceOffline = false;
        // Set to an empty string, not null. After reset, checkExpiredCertification reports any
        // non-empty id as expired.
        certifyId = "";
        nearFarLivenessMode = -1;
        ossExpireTime = -1L;
        pendingBizType = null;
    }

    public void setPendingBizType(String type) {
        this.pendingBizType = type;
    }

    public String getPendingBizType() {
        return pendingBizType;
    }

    public void setForceOffline(boolean offline) {
        this.forceOffline = offline;
    }

    public boolean isForceOffline() {
        return forceOffline;
    }

    public void setSilentMode(boolean silent) {
        this.silentMode = silent;
    }

    public boolean isSilentMode() {
        return silentMode;
    }

    public void setRequestId(String id) {
        this.requestId = id;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Computes the mode once from the algorithm's liveness_combination array and caches 1 or 0.
     * Without a client config or algorithm, the mode stays -1, so later calls try again and return
     * false meanwhile.
     */
    public boolean isNearFarLiveness() {
        if (nearFarLivenessMode == -1) {
            AndroidClientConfig config = getInstance().getAndroidClientConfig();
            if (config != null && config.getAlgorithm() != null) {
                JSONArray combo = config.getAlgorithm().getJSONArray("liveness_combination");
                if (combo != null && combo.contains("NearFarLiveness")) {
                    nearFarLivenessMode = 1;
                } else {
                    nearFarLivenessMode = 0;
                }
            }
        }
        return nearFarLivenessMode == 1;
    }

    public void setNetworkEnv(NetworkEnv env) {
        this.networkEnv = env;
    }

    public NetworkEnv getNetworkEnv() {
        return networkEnv;
    }

    public void setEkycEnabled(boolean enabled) {
        this.ekycEnabled = enabled;
    }

    public boolean isEkycEnabled() {
        return ekycEnabled;
    }

    /**
     * False when there is no client config. Otherwise true only when the config's UI value equals
     * 993.
     */
    public boolean isFullScreenUi() {
        AndroidClientConfig config = getAndroidClientConfig();
        return config != null && config.getUi() == 993;
    }

    public boolean isCustomFlowEnabled() {
        return customFlowEnabled;
    }

    public ProtocolContent getProtocolContent() {
        if (protocol != null) {
            return protocol.protocolContent;
        }
        return null;
    }

    /**
     * Strips the "VerifyError|" prefix and tries a custom param for the code first. It then reads
     * the bundled code file and tries the exact code, then the code with "-Android". For example,
     * "VerifyError|A1" mapped to "Msg" returns "Msg（A1)".
     */
    public String getErrorMessage(String errCode) {
        String code = errCode;
        if (code.startsWith("VerifyError|")) {
            code = code.replace("VerifyError|", "");
        }
        // 优先使用自定义参数中的文案
        String configMsg = getInstance().getCustomParam(code);
        if (!TextUtils.isEmpty(configMsg)) {
            return configMsg;
        }

        // 使用本地配置文件
        try {
            // The asset is read and parsed again on every call. Any failure, including a missing
            // appContext, is swallowed.
            InputStream is = appContext.getResources().getAssets().open("dtf_code_config.json");
            String json = StreamUtil.readString(is);
            JSONObject configMap = JSON.parseObject(json);
            if (configMap.containsKey(code)) {
                return configMap.getString(code) + "（" + code + ")";
            } else if (configMap.containsKey(code + "-Android")) {
                return configMap.getString(code + "-Android") + "（" + code + ")";
            } else {
                RecordService.getInstance().recordEvent(4, "errConfigParseError", "msg", code + "'s reason is not exist.");
            }
        } catch (Throwable e) {
            // ignore
        }
        // Reached when neither source has a message. It returns the custom param value, which is
        // null or empty here.
        return configMsg;
    }

    /**
     * True only when the doc config's coll opType is exactly "NFC".
     */
    public boolean isNfcDocFlow() {
        if (protocol != null && protocol.protocolContent != null
                && protocol.protocolContent.docConfig != null
                && protocol.protocolContent.docConfig.getColl() != null) {
            return "NFC".equals(protocol.protocolContent.docConfig.getColl().opType);
        }
        return false;
    }

    public AndroidDocConfig getDocConfig() {
        if (protocol != null && protocol.protocolContent != null) {
            return protocol.protocolContent.docConfig;
        }
        return null;
    }

    /**
     * Detection is turned off only when the client config's simpleFlags has an "enable" key set to
     * false. A missing config, missing flags or missing key all leave it on.
     */
    public void updateSimpleFlagsDetect() {
        AndroidClientConfig config = getAndroidClientConfig();
        if (config == null) {
            SgomInfoManager.setSimpleFlagsDetect(true);
            return;
        }
        JSONObject flags = config.getSimpleFlags();
        if (flags != null && flags.containsKey("enable") && !flags.getBooleanValue("enable")) {
            SgomInfoManager.setSimpleFlagsDetect(false);
            return;
        }
        SgomInfoManager.setSimpleFlagsDetect(true);
    }

    /**
     * Only looks at an explicitly set ossConfig, never at the protocol fallback.
     */
    public boolean isOssPreferred() {
        return ossConfig != null && ossConfig.useOSSAsPossible;
    }

    public void setFaceFragmentClass(Class<? extends IDTFragment> cls) {
        this.faceFragmentClass = cls;
    }

    public Class<? extends IDTFragment> getFaceFragmentClass() {
        return faceFragmentClass;
    }

    public OSSConfig getDtOssConfig() {
        if (protocol != null && protocol.protocolContent != null) {
            return protocol.protocolContent.dtOSSConfig;
        }
        return null;
    }

    /**
     * Scans the SDK action list for an action named "ocr", ignoring case, and stops at the first
     * match.
     */
    public boolean hasOcrAction() {
        AndroidClientConfig config = getAndroidClientConfig();
        if (config == null) {
            return false;
        }
        ArrayList<SDKAction> actions = config.getSdkActionList();
        if (actions != null && actions.size() > 0) {
            for (SDKAction action : actions) {
                if ("ocr".equalsIgnoreCase(action.actionName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Matches bizType exactly and with case, so "ekyc" is not EKYC mode.
     */
    public boolean isEkycMode() {
        return "EKYC".equals(bizType);
    }

    /**
     * Falls back to the globally held context when none is stored, and reports Z1045 only the
     * first time this fallback runs. It can still return null if the fallback yields no context.
     */
    public Context getContextOrInit() {
        if (appContext == null) {
            withContext(AppContextHolder.getInstance().getContext());
            if (!fallbackErrorSent.getAndSet(true)) {
                sendErrorAndExit("Z1045", null);
            }
        }
        return appContext;
    }

}
