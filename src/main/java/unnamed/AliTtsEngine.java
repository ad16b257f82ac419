/*
 * Singleton that drives the NativeNui text-to-speech engine. attach supplies the context and
 * TtsSession, and then init runs a chain that alternates between TaskExecutor and the main thread:
 * token, asset copy with ticket, engine initialize, voice and volume. The chain ends in
 * finishInit, which sets state and notifies. speak queues a text, binds it to a random requestId
 * and starts synthesis. The inner TtsCallback writes audio bytes to the AudioPlayer and, on end,
 * error or cancel, maps the requestId back to its text through onUtteranceDone. Listeners get each
 * result on the main thread, and engine events go out as JSON through the session's sink.
 */
package unnamed;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.mit.nui.Constants;
import com.alibaba.mit.nui.INativeTtsCallback;
import com.alibaba.mit.nui.NativeNui;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;

import java.io.File;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阿里云 TTS 引擎（单例）。
 *
 * 职责：
 * - 需先通过 attach 注入 Context 与配置，否则不会初始化。
 * - 初始化 NativeNui TTS，配置发音人、语速/音量，并把底层回调的音频数据交给播放器播放。
 * - 以 JSON 形式上报事件，同时回调 Java 侧监听器（带 requestId）。
 */
public class AliTtsEngine {
    /** 单例持有者。 */
    public static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, by the JVM's class initialization, so
         * creating it needs no locking.
         */
        public static final AliTtsEngine INSTANCE = new AliTtsEngine();

        public static AliTtsEngine getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Every caller shares this one engine, so attach, listeners and state are global to the
     * process.
     */
    public static AliTtsEngine getInstance() {
        return SingletonHolder.getInstance();
    }

    // 初始化状态：0=未初始化，1=初始化中，2=成功，3=失败
    public final AtomicInteger state = new AtomicInteger(0);
    public Context context;// 应用上下文

    /** 持有 AppInfo、设置与事件通道。 */
    public TtsSession config;

    /**
     * Null until initEngine runs; readErrorMessage and the engine calls in setVoice, speak and
     * stop are reached only after that step or behind the isInitialized check.
     */
    public NativeNui nui;

    // 等待播放的文本
    public final Queue<String> pendingTexts = new LinkedList<>();

    /**
     * Receives every init result, before the per-call callback does; set through
     * setGlobalListener.
     */
    public TtsResultCallback globalListener;
    // 保存唯一 requestId 对应的文本
    public final ConcurrentHashMap<String, String> textById = new ConcurrentHashMap<>();
    // 音频播放器，负责处理原始音频数据（通过监听NUI播放（onTtsDataCallback）返回的原始音频数据）
    public final AudioPlayer player = new AudioPlayer(24000);
    // 监听器列表
    public final Set<PlayCallback> listeners = new CopyOnWriteArraySet<>();
    // 电话状态管理器，播放时需要判断是否打电话
    public TelephonyManager telephonyManager;

    public AliTtsEngine() {
    }

    /** 是否已初始化成功。 */
    public final boolean isInitialized() {
        // Only state 2 counts, so both 1 (running) and 3 (failed) read as not initialized.
        return state.get() == 2;
    }

    /** 同步方法，确保多线程初始化的安全性。 */
    public synchronized void init(TtsResultCallback callback) {
        // Without attach() there is nothing to initialize with, so this fails with code -1 and
        // sets state to 3.
        if (this.context == null || this.config == null) {
            finishInit(callback, false, -1, "not set config");
            return;
        }

        if (isInitialized()) {
            // A repeated init after success answers at once with code 0, to this caller and to
            // globalListener, and reports an init event again.
            finishInit(callback, true, 0, "mInitialized is true");
            return;
        }
        // While initialization is running (state 1), a second caller gets no callback; only the
        // first caller's callback and globalListener receive the result.
        if (state.get() == 1) {
            return;
        }

        // 初始化中
        state.set(1);
        // The token is fetched on TaskExecutor, and the result is handled on the main thread. From
        // there the chain continues through copyAssets, the ticket and initWithToken.
        Single.create(this::provideToken)
                .subscribeOn(TaskExecutor.get()) // 拷贝文件
                .observeOn(MainThread.main()) // 初始化TTS
                .subscribe(success -> onCopyAssetsDone(callback, success), error -> onInitFailed(callback, error));
    }

    /**
     * 使用 Token 初始化底层SDK
     */
    public final void initWithToken(String authToken, TtsResultCallback initCallback) {
        // This does not check or set state itself; finishInit sets it to 2 or 3 when the result
        // arrives.
        Single.<Integer>create(emitter -> initEngine(authToken, emitter))
                .subscribeOn(TaskExecutor.get())
                .observeOn(MainThread.main())
                .subscribe(code -> onInitResult(initCallback, code), error -> onInitError(initCallback, error));
    }

    /**
     * Runs on TaskExecutor, and its Boolean decides whether onCopyAssetsDone goes on; an exception
     * thrown here is routed by Single.create to onInitFailed.
     */
    private void provideToken(SingleEmitter<Boolean> emitter) throws Throwable {
        Boolean success = TokenProvider.getToken(context);
        emitter.onSuccess(success);
    }

    /**
     * Runs on the main thread with the token result: false ends init with code -1, and true hands
     * NuiHelper.copyAssets a callback that receives the ticket.
     */
    private void onCopyAssetsDone(TtsResultCallback initCallback, Boolean success) throws Throwable {
        if (!success) {
            finishInit(initCallback, false, -1, "copyAssetsData error");
            return;
        }
        NuiHelper.copyAssets(context, config.getAppInfo(), token -> onTicketReceived(initCallback, token));
    }

    private void onTicketReceived(TtsResultCallback initCallback, String authToken) {
        // TextUtils.isEmpty also catches null, so a missing ticket fails init with code -1 as
        // well.
        if (TextUtils.isEmpty(authToken)) {
            finishInit(initCallback, false, -1, "get ticket failed");
            return;
        }
        initWithToken(authToken, initCallback);
    }

    /**
     * Runs on TaskExecutor and builds a new NativeNui on every attempt, so an init retried after
     * failure replaces the previous engine object.
     */
    private void initEngine(String authToken, SingleEmitter<Integer> emitter) throws Throwable {
        nui = new NativeNui(Constants.ModeType.MODE_TTS);
        // nui is assigned before initialize, so readErrorMessage in onInitResult can query it even
        // when initialization fails.
        int code = nui.tts_initialize(new TtsCallback(), authToken, Constants.LogLevel.LOG_LEVEL_ERROR, false);

        boolean success = (code == 0);
        int setVoiceCode = 0;
        // Voice and volume are applied only after initialize returns 0, so a failed initialize
        // never touches the engine's parameters.
        if (success) {
            setVoiceCode = applySavedVoice(); // 设置发音人
            applySpeedAndVolume(); // 设置语速和音量
        } else
            NuiHelper.setTicket("");

        // The two codes are summed. For example, initialize 0 plus voice -1 gives -1, so init is
        // reported as failed even though the engine itself started.
        emitter.onSuccess(code + setVoiceCode);
    }

    private void onInitResult(TtsResultCallback initCallback, Integer code) throws Throwable {
        // The error message is read even on success and is passed on as the result message.
        String errorMsg = readErrorMessage();
        // 判断是否初始化成功
        finishInit(initCallback, code == 0, code, errorMsg);
    }

    /**
     * onInitError ends the initWithToken chain and onInitFailed ends the token and asset chain;
     * both finish with code -1 and the throwable's message.
     */
    private void onInitError(TtsResultCallback initCallback, Throwable error) throws Throwable {
        finishInit(initCallback, false, -1, error != null ? error.getMessage() : "initTts  error");
    }

    private void onInitFailed(TtsResultCallback initCallback, Throwable error) throws Throwable {
        finishInit(initCallback, false, -1, error != null ? error.getMessage() : "init  error");
    }

    /**
     * Only "aiqi" selects its own file. Any other saved name, including the default "aijia", uses
     * the default voice file.
     */
    public final int applySavedVoice() {
        String voiceName = config.getSettings().getString("aliTtsVoice", "aijia");
        File defaultVoiceFile = VoiceFiles.defaultVoice(context);
        if ("aiqi".equals(voiceName)) {
            defaultVoiceFile = VoiceFiles.voiceFile(context, "aiqi");
        }

        // A missing voice file gives -1 and a setVoice event; during init this -1 is added to the
        // initialize code, so init fails.
        if (!defaultVoiceFile.exists()) {
            reportEvent("setVoice", -1, "file not exists");
            return -1;
        }

        // A non-zero engine code is returned unchanged, and it too is summed into the init result.
        int code = nui.setparamTts("extend_font_name", defaultVoiceFile.getAbsolutePath());
        if (code != 0) {
            return code;
        }
        return 0;
    }

    /**
     * Called from initEngine only after initialize returned 0, so nui exists here.
     */
    public final void applySpeedAndVolume() {
        nui.setparamTts("speed_level", "1.0");
        String volume = config.getAppInfo().getVolume();
        // An empty configured volume falls back to "1.0"; speed is always "1.0".
        if (TextUtils.isEmpty(volume)) volume = "1.0";

        nui.setparamTts("volume", volume);
    }

    /**
     * Returns the live set itself, so a caller's changes to it change who is notified.
     */
    public Set<PlayCallback> getListeners() {
        return listeners;
    }

    public TtsSession getConfig() {
        return config;
    }

    /** 设置全局初始化结果监听。 */
    public void setGlobalListener(TtsResultCallback listener) {
        this.globalListener = listener;
    }

    /**
     * 添加一个播放回调监听器
     * 
     * @param listener 监听器，为null时忽略
     */
    public void addListener(PlayCallback listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Null or empty sets are ignored; because the target is a set, listeners already present are
     * not added twice.
     */
    public void addListeners(Set<PlayCallback> listener) {
        if (listener != null && !listener.isEmpty()) {
            listeners.addAll(listener);
        }
    }

    public void clearListeners() {
        listeners.clear();
    }

    /**
     * Synchronized on the engine like speak and stop, so the check does not run in the middle of
     * either.
     */
    public synchronized boolean isAudioPlaying() {
        return player.isPlaying();
    }

    /**
     * Must come before init, which fails with -1 without it; it only stores references, so a later
     * call changes the context and session used from then on without reinitializing the engine.
     */
    public void attach(Context context, TtsSession config) {
        this.context = context;// 宿主传入的context
        this.config = config;// 保存配置，用于初始化与事件回传
    }

    /** 切换发音人，成功后保存到设置中以便下次复用。 */
    public int setVoice(String voice) {
        // Before a successful init there is no engine to take the voice.
        if (!isInitialized()) {
            reportEvent("setVoice", -1, "not init");
            return -1;
        }
        // The file is looked up by VoiceFiles.voiceFile from the given name, the same lookup
        // applySavedVoice uses for aiqi.
        File voiceFile = VoiceFiles.voiceFile(context, voice);
        if (!voiceFile.exists()) {
            reportEvent("setVoice", -1, "file not exists");
            return -1;
        }

        int code = nui.setparamTts("extend_font_name", voiceFile.getAbsolutePath());
        if (code != 0) {
            return code;
        }
        // The voice is saved only when the file exists and the engine accepted it.
        config.getSettings().putString("aliTtsVoice", voice);
        return 0;
    }

    /**
     * @param text 播放的文本
     */
    public synchronized void speak(String text) {
        // During a call the text is neither queued nor sent; listeners get 30002 and an event is
        // reported.
        if (isInCall()) {
            notifyUtterance(text, 30002);
            reportEvent("playSound", -1, "call: " + text);
            return;
        }
        // Before a successful init there is no engine: the text fails at once with 30002.
        if (!isInitialized()) {
            notifyUtterance(text, 30002);
            reportEvent("playSound", -1, "not init: " + text);
            return;
        }
        // pendingTexts has its own lock because onUtteranceDone reaches it from engine callbacks
        // without holding the engine lock, and stop touches it too.
        synchronized (pendingTexts) {
            pendingTexts.add(text);
        }
        // 把 requestId 绑定到文本上
        String requestId = UUID.randomUUID().toString();
        textById.put(requestId, text);

        int textCode = nui.startTts(String.valueOf(1), requestId, text);
        if (textCode != 0) {
            // A failed start is finished at once with 30002, which drops the text from textById
            // and pendingTexts.
            onUtteranceDone(requestId, 30002); // 启动失败，回传异常
            // The report carries the startTts code and the engine's own error text along with the
            // text.
            reportEvent("startTts", textCode, text + ": " + readErrorMessage());
        }
    }

    /** 清空播放队列，通知所有正在等待的监听器。 */
    public synchronized void stop() {
        // Before a successful init, stop only reports; queued texts and listeners are left
        // untouched.
        if (!isInitialized()) {
            reportEvent("clear", -1, "not init");
            return;
        }

        // textById is cleared first, so CANCEL callbacks for these ids hit the empty-map return in
        // onUtteranceDone. Each pending text is then notified once, here, with 30002.
        textById.clear();
        // Texts are notified while the lock is held, but notifyUtterance only posts to the main
        // thread, so listeners run later.
        synchronized (pendingTexts) {
            for (String text : pendingTexts) {
                notifyUtterance(text, 30002);
            }
            pendingTexts.clear();
        }

        int code = nui.cancelTts("");
        if (code != 0) {
            reportEvent("cancelTts", code, readErrorMessage());
        }
        // player.clear runs even when cancelTts returned an error.
        player.clear();
    }

    public final boolean isInCall() {
        // TelephonyManager is fetched lazily and cached. With no context or service, the device
        // counts as not in a call.
        if (telephonyManager == null && context != null) {
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }
        // Any state other than idle, ringing or off-hook, counts as in a call.
        return telephonyManager != null && telephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
    }

    /**
     * Static route used by the inner TtsCallback; it simply calls readErrorMessage.
     */
    public static String getErrorMessage(AliTtsEngine engine) {
        return engine.readErrorMessage();
    }

    public final String readErrorMessage() {
        // Reads the engine's error_msg parameter, so it needs nui to have been created by
        // initEngine.
        return nui.getparamTts("error_msg");
    }

    public final void finishInit(TtsResultCallback callback, boolean success, int code, String msg) {
        // A failed init ends in state 3, which passes the guards in init, so init can be retried.
        state.set(success ? 2 : 3);
        if (globalListener != null) {
            globalListener.onResult(success, code, msg);
        }
        if (callback != null) {
            callback.onResult(success, code, msg);
        }
        reportEvent("init", code, msg);

        if (success)
            ServiceLocator.get(StatisticsReporter.class).report("ttsNoReduceFlag",
                    "aliYunTTSInitSucc", "0", "");
    }

    public final void onUtteranceDone(String requestId, int status) {
        // An empty map returns silently. An unknown id with a non-empty map is reported as "text
        // is null".
        if (textById.isEmpty())
            return;

        // remove both finds and unbinds the id, so a second callback for the same id finds nothing
        // and is reported as "text is null".
        String text = textById.remove(requestId);
        if (text == null) {
            reportEvent("onTtsConvertEnd", -1, "text is null");
            return;
        }
        synchronized (pendingTexts) {
            // Queue.remove drops only the first equal text, so of duplicate texts just one is
            // removed per finished request.
            pendingTexts.remove(text);
        }
        // Notified outside the pendingTexts lock; the listeners themselves run later on the main
        // thread.
        notifyUtterance(text, status);
    }

    /**
     * 通知监听器播放结果，非正常结束时派发错误事件。
     * 
     * @param text   文本内容
     * @param status 播放状态码（30001=正常结束，30002=取消/错误）
     */
    public final void notifyUtterance(String text, int status) {
        // 如果取消/异常，派发错误事件
        if (config != null && config.getSink() != null && status != 30001) {
            // Any status other than 30001 sends this playTTSError message through send(), separate
            // from the reportEvent channel.
            try {
                JSONObject json = new JSONObject();
                json.put("action", "playTTSError");
                config.getSink().send(json.toString());
            } catch (JSONException e) {
            }
        }

        // 在主线程通知所有Listener
        MainThread.main().post(() -> {
            // Posted to the main thread, so listeners are called there in posting order, whatever
            // thread the status came from.
            notifyListeners(text, status);
        });
    }

    private void notifyListeners(String text, int status) {
        // 通知所有 PlayListener 状态
        for (PlayCallback listener : listeners) {
            if (listener != null) {
                listener.onPlayResult(text, status);
            }
        }
    }

    public final void reportEvent(String action, int code, String msg) {
        // Without config or sink, events are dropped.
        if (config == null || config.getSink() == null)
            return;
        try {
            JSONObject json = new JSONObject();
            json.put("action", action);

            JSONObject value = new JSONObject();
            value.put("code", code);
            value.put("msg", msg);

            // value is nested as a string, e.g.
            // {"action":"init","value":"{\"code\":0,\"msg\":\"...\"}"}.
            json.put("value", value.toString());
            // Engine events use sendEvent, while the playTTSError message in notifyUtterance uses
            // send.
            config.getSink().sendEvent(json.toString());
        } catch (JSONException e) {
            Logger6.log(e);
        }
    }

    /** 监听底层TTS回调，处理音频数据与事件生命周期。 */
    public class TtsCallback implements INativeTtsCallback {

        public TtsCallback() {
        }

        @Override
        public void onTtsEventCallback(TtsEvent event, String requestId, int errorCode) {
            // START and RESUME start playback; END finishes with 30001; ERROR and CANCEL finish
            // with 30002. Only ERROR also reports the engine's code and message.
            switch (event) {
                case TTS_EVENT_START:
                case TTS_EVENT_RESUME:
                    // A false return from play is only reported as a ttsEvent error with code -1;
                    // the request itself is not ended here.
                    if (!getPlayer(AliTtsEngine.this).play()) {
                        dispatchError(AliTtsEngine.this, "ttsEvent", -1, "play fail");
                    }
                    break;
                case TTS_EVENT_END:
                    // END finishes the request with 30001, the only status that sends no
                    // playTTSError message.
                    dispatchTtsEnd(AliTtsEngine.this, requestId, 30001);
                    break;
                case TTS_EVENT_ERROR:
                case TTS_EVENT_CANCEL:
                    dispatchTtsEnd(AliTtsEngine.this, requestId, 30002);
                    if (event == TtsEvent.TTS_EVENT_ERROR) {
                        dispatchError(AliTtsEngine.this, "ttsEvent", errorCode, getErrorMessage(AliTtsEngine.this));
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onTtsDataCallback(String infoText, int taskId, byte[] data) {
            // Empty chunks are reported and never written to the player.
            if (data == null || data.length == 0) {
                dispatchError(AliTtsEngine.this, "onTtsDataCallback", -1, "data is null");
                return;
            }
            // Chunks go to the player in the order the engine delivers them.
            getPlayer(AliTtsEngine.this).write(data);
        }

        @Override
        public void onTtsVolCallback(int v) {
        }
    }

    /**
     * These static bridges let the inner TtsCallback reach the outer engine's members.
     */
    public static void dispatchTtsEnd(AliTtsEngine engine, String requestId, int status) {
        engine.onUtteranceDone(requestId, status);
    }

    public static void dispatchError(AliTtsEngine engine, String action, int code, String msg) {
        engine.reportEvent(action, code, msg);
    }

    public static AudioPlayer getPlayer(AliTtsEngine engine) {
        return engine.player;
    }
}
