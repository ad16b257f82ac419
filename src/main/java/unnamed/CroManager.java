/*
 * Wraps a risk-detection SDK service behind one process-wide instance. attach stores the context
 * and provider and picks the scene code. If the switch config allows it, attach then initializes
 * the SDK on a background task and registers a record-state listener and a PCM consumer with the
 * recorder. Recording start calls activate and recording stop deactivates; activation waits,
 * through pendingActivate, for both SDK init and the device-support answer from the config
 * manager. The SDK's onInit callback sets croInitState and counts failures, which detect uses to
 * retry activation up to ten times per order.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.security.ccrc.enums.InitState;
import com.alibaba.security.ccrc.interfaces.OnCcrcCallback;
import com.alibaba.security.ccrc.model.InitResult;
import com.alibaba.security.ccrc.service.CcrcContext;
import com.alibaba.security.ccrc.service.CcrcDetectResult;
import com.alibaba.security.ccrc.service.CcrcService;
import com.alibaba.security.wukong.model.CCRCRiskSample;

import java.io.File;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * CRO ASR sdk 所有功能对外暴露点管理类
 */
public class CroManager {
    /**
     * CRO ASR 服务的scene code
     */
    private String sceneCode = "ccrc_gd_travelsafety_driving_recording";

    /**
     * CCRC service, CRO ASR服务
     */
    private CcrcService ccrcService;

    /**
     * CRO ASR sdk 初始化状态, -1: 初始化中,0: 初始化失败,1:初始化成功
     */
    private AtomicInteger croInitState = new AtomicInteger(-1);
    /**
     * CRO ASR sdk 是否已经初始化, 初始化完成后标记为true
     */
    private volatile boolean hasInited;

    /**
     * mActivateCcrcService等待激活标志
     */
    private volatile boolean pendingActivate;
    /**
     * 激活服务的失败次数
     */
    private final AtomicInteger activeRetryCount = new AtomicInteger(0);
    /**
     * 设备机型是否支持CRO
     */
    private volatile boolean croEnabled;
    /**
     * 最近一次初始化CRO的时间,毫秒
     */
    private volatile long lastInitTime;

    /**
     * 资源是否足够
     */
    private volatile boolean memoryAvailable = true;
    /**
     * Set by attach and read for the model cache path and memory queries; attach must run before
     * any method that reads this or provider.
     */
    private Context appContext;
    private CroProvider provider;
    /**
     * Replaced as a whole by setCroConfig, so readers see either the old or the new parsed object.
     */
    private volatile CroConfig croConfig;//CRO配置
    /**
     * Created once by registerConsumers; a non-null value means it is already registered, which
     * keeps repeated initIfEnabled calls from adding duplicates to the recorder.
     */
    private PcmConsumer pcmConsumer;
    private RecordStateListener configListener;

    private CroManager() {
    }

    /**
     * CRO ASR sdk配置文件管理器
     */
    private final CroConfigManager configManager = new CroConfigManager(new CroConfigManager.OnConfigResponseListener() {
        // Receives the device-support answer from the SDK config manager; an activate that was
        // deferred earlier is replayed here with the latest order id.
        @Override
        public void onConfigResponse(boolean response) {
            log("CroManager#onConfigResponse isCroEnableForCurrentDevice:" + response);
            croEnabled = response;
            if (pendingActivate && croEnabled) {
                // activate still checks hasInited, so if init has not finished, pendingActivate
                // stays true and the call is deferred again.
                activate(currentOrderId);
            }
        }
    });

    /**
     * CRO ASR 激活回调
     */
    private final OnCcrcCallback ccrcCallback = new OnCcrcCallback() {
        @Override
        public void onDetectResult(CcrcDetectResult ccrcDetectResult) {
            log("CroManager#activateCcrcService ccrcDetectResult: " + ccrcDetectResult);
        }

        @Override
        public void onInit(InitState initState, InitResult initResult) {
            log("CroManager#activateCcrcService onInit initState: " + initState + ", initResult: " + initResult);
            // INITED also counts as success, so an SDK that reports it was already initialized is
            // not counted as a failure.
            boolean success = initState.equals(InitState.INIT_SUCCESS) || initState.equals(InitState.INITED);
            if (success) {
                pendingActivate = false;
                croInitState.set(1);
                activeRetryCount.set(0);
                log("CroManager#CRO ASR 激活成功");
                CroEventReporter.getInstance().reportActivated(currentOrderId);
            } else {
                croInitState.set(0);
                // Per-order failure count; it is reset on success and whenever updateOrderId sees
                // a new order id.
                int retryCount = activeRetryCount.incrementAndGet();
                log("CroManager#CRO ASR 激活失败 mActiveRetryCount: " + retryCount);

                // Compared with == so the model-file check and its report happen once, on the
                // tenth failure, and not on every later failure.
                if (retryCount == 10) {
                    File croAsrFile = new File(appContext.getExternalCacheDir() + "/cro_asr");
                    //判断cro asr 模型文件是否已下载
                    boolean croModelFileExists = FileSizeHelper.getSize(croAsrFile) > 0L;
                    //失败达到10次，判断失败的原因是否是因为文件问题引起的
                    if (croModelFileExists) {
                        //不是文件问题
                        CroEventReporter.getInstance().reportUnavailable(currentOrderId);
                    } else {
                        //文件问题，上报错误码7
                        CroEventReporter.getInstance().reportError(currentOrderId, 7);
                    }
                }
            }
        }
    };

    /**
     * Shared by the SDK callbacks for reporting; set by updateOrderId and activate, cleared by
     * deactivateCcrcService.
     */
    private String currentOrderId = null;
    /**
     * Time in milliseconds when the current order id was first seen.
     */
    private long orderStartTime = 0;

    /**
     * 获取CROManager的单例实现实例对象
     *
     * @return CROManager对象
     */
    public static CroManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * The JVM initializes this holder class once, on first use, so exactly one CroManager is
     * created, and only when getInstance is first called.
     */
    private static final class InstanceHolder {
        public static final CroManager INSTANCE = new CroManager();

        public static CroManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Read once in innerInit to turn SDK logging on; false when the provider has no biz context.
     */
    public boolean isLogEnabled() {
        BizContext context = provider.getBizContext();
        return context != null && context.isDebug();
    }

    /**
     * Messages are dropped when the provider has no biz context.
     */
    public void log(String message) {
        BizContext context = provider.getBizContext();
        if (context != null) {
            context.log(message);
        }
    }

    /**
     * 配置并初始化CRO ASR 服务
     *
     * @param appEnvironment 服务运行的Android应用环境
     * @param provider
     */
    public void attach(AppEnvironment appEnvironment, CroProvider provider) {
        this.appContext = appEnvironment.getContext();
        this.provider = provider;

        // 非线上环境使用预发的scene code
        BizContext userContext = provider.getBizContext();
        // Any non-online context switches to the pre-release scene code, and a null context keeps
        // the default; this must come before initIfEnabled because innerInit reads sceneCode when
        // it creates the service.
        if (userContext != null && !userContext.isOnline()) {
            sceneCode = "ccrc_pre_gaode_drive_audio_erhuan";
        }
        initIfEnabled(appContext);
        // Runs right away and does not wait for the background init.
        AsrResultSender.init();
    }

    /**
     * 能否初始化和激活CRO asr sdk服务
     *
     * @param context 应用的上下文
     */
    private void initIfEnabled(Context context) {

        if (hasInited) {
            return;
        }

        // Parsed fresh from the provider's config source on every call; a default config is used
        // when there is no source.
        CroSwitchConfig config = getMemoryConfig();
        if (!config.isCroEnable()) {
            //不支持CROASR
            log("CroManager#init isCroEnable: false!");
            return;
        }
        log("CroManager#init called");
        //在后台线程中初始化
        TaskExecutor.getInstance().execute(() -> initCro(context));
        // Consumers are registered right after init is scheduled, so a recording can start before
        // hasInited is true; activate then only records pendingActivate.
        registerConsumers();//注册消费者
    }

    /**
     * 注册消费者
     */
    private void registerConsumers() {
        if (configListener == null) {
            configListener = new RecordStateListener() {
                @Override
                public void onRecordStart(String orderId) {
                    log("CroManager#onConfigResponse onRecordStart orderId:" + orderId);
                    activate(orderId);
                }

                @Override
                public void onRecordStop(String orderId) {
                    log("CroManager#onConfigResponse onRecordStop orderId:" + orderId);
                    deactivateCcrcService();
                }
            };
            // Record start activates the service for that order and record stop deactivates it.
            getRecorder().addRecordStateListener(configListener);//注册数据流结束、开始回调监听
        }
        if (pcmConsumer == null) {
            log("CroManager#onConfigResponse addPcmConsumer");
            pcmConsumer = new PcmConsumer();
            getRecorder().addPcmConsumer(pcmConsumer);//注册音频数据消费者
            // The same consumer is registered both for audio data and for record start and stop
            // events.
            getRecorder().addRecordStateListener(pcmConsumer);//注册录音开始、结束回调
        }
    }

    /**
     * 初始化CRO ASR sdk服务
     *
     * @param context Android应用上下文
     */
    private synchronized void innerInit(Context context) {
        // synchronized so that init tasks from attach and retryInitIfExpired set up the SDK once;
        // a later caller sees hasInited true and returns.
        log("CroManager#innerInit mHasInited:" + hasInited);
        // Stamped before the hasInited check, so even a skipped call restarts the one-hour retry
        // window.
        lastInitTime = System.currentTimeMillis();
        if (hasInited) {
            return;
        }
        log("CroManager#CRO ASR innerInit startTime: " + System.currentTimeMillis());
        // The config manager passed here is the one whose listener sets croEnabled.
        CcrcContext.init(context, configManager);
        CcrcContext.setLogEnable(isLogEnabled());
        ccrcService = CcrcService.getService(sceneCode);
        // 不加密风险参数
        ccrcService.enableRiskEncrypt(false);
        // 预初始化
        ccrcService.prepare();
        // Set only after the service is created and prepared, so once hasInited is true, detect,
        // activate and deactivate always find a non-null ccrcService.
        hasInited = true;
        log("CroManager#CRO ASR innerInit endTime: " + System.currentTimeMillis());
    }

    /**
     * When location is not ready or the city code is empty, init error 2 is reported and innerInit
     * never runs; hasInited stays false and lastInitTime stays 0, so retryInitIfExpired does
     * nothing until an init has actually been attempted.
     */
    private void initCro(Context context) {
        LocationInfo info = getLocationInfo();
        String cityCode = info.getCityCode();
        //如果未配置城市编码则不进行CRO初始化
        if (!info.isReady() || TextUtils.isEmpty(cityCode)) {
            //上报未初始化状态
            CroEventReporter.getInstance().reportInitError(2);
            log("CroManager# 司机端未登录或未开启位置权限或未获取到城市编码不执行CRO ASR初始化");

            return;
        }
        log("CroManager#init");
        innerInit(context);
        log("CroManager#init: cityCode=" + cityCode
                + ", adCode=" + info.getAdCode());
    }

    /**
     * 重试CRO asr服务
     */
    public void retryInitIfExpired() {
        // Acts only after a failed activation (state 0) or a failed init, and after at least one
        // init attempt.
        if ((hasInited && croInitState.get() != 0) || lastInitTime <= 0) {
            return;
        }
        // 3600000 ms is one hour: a failed init stamped at time T is retried by the first call
        // made after T + 3600000.
        if (System.currentTimeMillis() - lastInitTime > 3600000L) {
            // Cleared so that initIfEnabled and innerInit run the SDK's init again.
            hasInited = false;
            initIfEnabled(appContext);
        }
    }

    /**
     * 设置CRO配置
     *
     * @param originConfig 原始配置信息
     */
    public void setCroConfig(String originConfig) {
        // getCroConfig returns whatever this last parse produced.
        croConfig = CroConfig.parse(originConfig);
    }

    /**
     * 获取CRO配置
     *
     * @return CRO配置对象
     */

    public CroConfig getCroConfig() {
        return croConfig;
    }

    /**
     * 上报数据
     *
     * @param reportParams 需要上报的键值对参数
     */

    public void reportParams(Map<String, String> reportParams) {
        // Events are dropped when the provider has no biz context.
        BizContext context = provider.getBizContext();
        if (context != null) {
            context.trackEvent(reportParams);
        }
    }

    /**
     * 手动触发检测，并传递进来
     *
     * @param orderId 订单号,需要一系列流程ASR订单号和CRO的请求和响应结果同一订单号对应
     * @param sample  音频的数据
     */
    public void detect(String orderId, CCRCRiskSample sample) {
        // Called before the guards, so a new order resets the retry count and is reported even
        // when detect returns early.
        updateOrderId(orderId);
        log("CroManager#detect orderId：" + orderId + ", sample: " + sample);
        if (!hasInited) {
            log("CroManager#detect mHasInited: false");
            return;
        }

        if (!croEnabled) {
            log("CroManager#detect isCroEnableForCurrentDevice: false!");
            return;
        }

        // State -1 (no onInit yet) also counts as failed. For example, with state 0 and three
        // failures detect calls activate; with ten failures the sample is dropped without
        // detection.
        if (isCroInitFailed()) {
            if (activeRetryCount.get() < 10) {
                log("CroManager#detect croInitSuccess: " + croInitState.get() + ", mActiveRetryCount: " + activeRetryCount);
                activate(orderId);
            }

            return;
        }

        // SDK exceptions are logged and not rethrown, so the caller keeps running.
        try {
            ccrcService.detect(sample);
        } catch (Exception e) {
            log("CroManager#detect exception: " + e);
        }
    }

    /**
     * 激活CRO ASR服务
     *
     * @param orderId
     */
    public void activate(String orderId) {
        updateOrderId(orderId);
        // In both deferred cases pendingActivate is set; only onConfigResponse replays it.
        if (!hasInited) {
            log("CroManager#activateCcrcService mHasInited: false!");
            pendingActivate = true;
            return;
        }

        //判断当前设备是否支持CRO
        if (!croEnabled) {
            pendingActivate = true;
            log("CroManager#activateCcrcService isCroEnableForCurrentDevice: false!");
            return;
        }

        //判断当前内存是否够用
        this.memoryAvailable = hasEnoughMemory();
        if (!memoryAvailable) {
            // Error code 1 goes to the order id that updateOrderId has just set.
            CroEventReporter.getInstance().reportError(currentOrderId, 1);
            log("CroManager#activateCcrcService isMemoryAvailableForCro: false!");
            return;
        }

        // Deactivating first also clears currentOrderId and pendingActivate; the new order id is
        // then set again.
        if (ccrcService.isActivate()) {
            deactivateCcrcService();//重新开单时会取消之前的单子
            currentOrderId = orderId;
        }
        // 创建请求配置
        CcrcService.Config config = new CcrcService.Config.Builder()
                // 设置每条请求的唯一标识 pid，如果业务有订单后可以传递订单号。如果没有则生成一个随机的 UUID。
                .setPid(orderId == null ? UUID.randomUUID().toString() : orderId)
                .build();

        try {
            // The outcome arrives later through ccrcCallback.onInit, which updates croInitState
            // and the retry count.
            ccrcService.activate(config, ccrcCallback);
        } catch (Exception e) {
            log("CroManager#activateCcrcService exception: " + e);
        }
    }

    /**
     * A null or empty id, or the current id, changes nothing, so repeated detect calls for one
     * order keep their retry count; a new id resets the count and the reporter's reported flag
     * and, when the SDK is not ready or the device is unsupported, reports the order as
     * unavailable.
     */
    private void updateOrderId(String orderId) {
        if (!TextUtils.isEmpty(orderId) && !orderId.equals(currentOrderId)) {
            currentOrderId = orderId;
            activeRetryCount.set(0);
            CroEventReporter.getInstance().reported = false;
            orderStartTime = System.currentTimeMillis();
            if (!hasInited || !croEnabled) {
                CroEventReporter.getInstance().reportUnavailable(currentOrderId);
            }
        }
    }

    /**
     * Returns true when memory control is off or memory info is unavailable; otherwise available
     * memory must be strictly above the limit. With mmLimitMb 300 the limit is 314572800 bytes,
     * and availMem equal to that gives false.
     */
    private boolean hasEnoughMemory() {
        CroSwitchConfig config = getMemoryConfig();
        if (!config.isMMControlEnable()) {
            log("CroManager#activateCcrcService isCroMMControlEnable: false!");
            return true;
        }
        ActivityManager.MemoryInfo memoryInfo = MemoryHelper.getMemoryInfo(appContext);
        if (memoryInfo != null) {
            // 1024L makes the multiplication long, so large megabyte limits do not overflow int.
            long croMMLimitAndBytes = config.mmLimitMb * 1024L * 1024L;
            boolean isEnable = memoryInfo.availMem > croMMLimitAndBytes;
            log("CroManager#activateCcrcService totalMemoryBytes=" + memoryInfo.totalMem
                    + ", availMemoryBytes=" + memoryInfo.availMem
                    + ", croMMLimitAndBytes=" + croMMLimitAndBytes
                    + ", isEnable=" + isEnable);
            return isEnable;
        }
        return true;
    }

    private boolean isCroInitFailed() {
        // Only state 1 is success; both -1 (pending) and 0 (failed) count as failed.
        return croInitState.get() != 1;
    }


    /**
     * 关闭CRO ASR服务接口
     */
    public void deactivateCcrcService() {
        // Cleared before the hasInited check, so deferred activations and the order id are dropped
        // even when the SDK never initialized.
        pendingActivate = false;
        currentOrderId = null;
        log("CroManager#deactivateCcrcService");
        if (!hasInited) {
            return;
        }
        try {
            ccrcService.deActivate();
        } catch (Exception e) {

            log("CroManager#deactivateCcrcService exception: " + e);
        }
    }

    /**
     * CRO ASR不可用时上报本次录音的信息
     *
     * @param reportParamsDetail
     */
    public void audioRecordCRODisable(String reportParamsDetail) {
        // Sends nothing when the SDK never initialized or when support, memory and activation are
        // all fine.
        if (!hasInited) {
            return;
        }
        if (croEnabled && memoryAvailable && croInitState.get() == 1) {
            return;
        }
        CroConfig params = CroConfig.parse(reportParamsDetail);
        if (params != null) {
            log("CroManager# audioRecordCRODisable: " + params);
            // The reason code is chosen in order: 1 if the device is unsupported, else 2 if memory
            // was short at the last activate, else 3 if activation has not succeeded, else -1; for
            // example, a supported device that lacked memory gets 2.
            AsrResultSender.sendAsrResult(null, params.orderId, params.recordId + "",
                    params.recordText, params.startTime, params.endTime,
                    false, params.sessionId, params.sampleRate,
                    !croEnabled ? 1 :
                            !memoryAvailable ? 2 :
                                    isCroInitFailed() ? 3 : -1,
                    params.channel, params.extra, params.duration, new HttpResultCallback() {
                        @Override
                        public void onResult(int httpStatusCode, String responseText) {
                            log("CroManager# audioRecordCRODisable sendAsrResult httpStatusCode:" + httpStatusCode + ", responseText:" + responseText);
                        }
                    });
        }
    }

    /**
     * 获取录音管理器对象
     *
     * @return 录音管理器
     */
    public AudioRecorder getRecorder() {
        // Delegates to the provider, so attach must have run.
        return provider.getRecorder();
    }

    /**
     * 获取配置信息对象
     *
     * @return 配置信息
     */
    public CroSwitchConfig getMemoryConfig() {
        // Parsed again on each call, so changes in the config source apply on the next check.
        ConfigSource providerConfig = provider.getConfigSource();
        if (providerConfig != null) {
            return CroSwitchConfig.parse(providerConfig.getConfig());
        }
        return new CroSwitchConfig();
    }

    /**
     * 获取asr客户端
     *
     * @return asr客户端
     */
    public AsrClient getAsrClient() {
        return provider.getAsrClient();
    }

    /**
     * 清空监听器
     */
    public void clearListeners() {
        // Delegates to the config manager, which holds the listeners.
        configManager.clearListeners();
    }

    /**
     * 添加监听器
     *
     * @param listener
     */
    public void addListener(CroConfigListener listener) {
        configManager.addListener(listener);
    }

    /**
     * 获取本地配置信息
     *
     * @return 本地配置信息
     */
    public TrackerConfig getTrackerConfig() {
        return provider.getTrackerConfig();
    }

    /**
     * 移除监听器
     */
    public void removeListener(CroConfigListener listener) {
        configManager.removeListener(listener);
    }

    /**
     * 获取位置信息
     *
     * @return 位置信息
     */

    public LocationInfo getLocationInfo() {
        return provider.getLocationInfo();
    }
}
