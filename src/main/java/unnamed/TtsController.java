/*
 * Chooses and drives one of two text-to-speech engines, each created by class name through a
 * dynamic proxy. The constructor reads an optional "tts" JSON section from cloud config, builds
 * session settings, reads the retry limit and whether the Ali engine is enabled, and creates the
 * matching manager. It also publishes "isAliTts" to the global state store. When Ali init fails, a
 * network listener is registered and init is retried; once the retries run out, the controller
 * switches to the Xf engine and keeps the registered play callbacks. Playback, queue and query
 * calls go to the current manager.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.autonavi.utils.device.NetworkUtil;

import java.lang.reflect.Proxy;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class TtsController {
    private static final String ALI_TTS = "aliYun";
    private static final String XF_TTS = "xfYun";

    public final Context context;
    public final AppHost host;
    public final TtsSession ttsSettings;
    public TtsManager ttsManager;
    /**
     * Compared with == in retryLater, so retrying stops exactly when retryCount reaches this
     * value.
     */
    public final int maxRetry;
    public final AtomicBoolean useAliTts = new AtomicBoolean(false);
    /**
     * Incremented only in retryInit, and only when the network is connected.
     */
    public int retryCount;
    public final AtomicBoolean initSucceeded = new AtomicBoolean(false);
    /**
     * Set when a retry found no network. StateListener clears it before posting an immediate
     * retry.
     */
    public final AtomicBoolean waitingNetwork = new AtomicBoolean(false);

    public StateListener stateListener;

    public interface InitCallback {
        void onComplete(boolean success);
    }

    public TtsController(AppHost host) {
        this.host = host;
        this.context = host.getContext().getApplicationContext();
        TtsConfig config = loadTtsConfig();
        this.ttsSettings = buildTtsSettings(config);
        this.maxRetry = config.getMaxRetryCount();

        this.useAliTts.set(config.isAliTtsEnabled(host));
        // initTtsManager assigns the ttsManager field itself and also returns it, so this
        // assignment stores the same object.
        this.ttsManager = initTtsManager();
    }

    public void setResultCallback(TtsResultCallback callback) {
        // Starts initialization of the current manager with the given result callback.
        ttsManager.initialize(callback);
    }

    /**
     * 获取阿里TTS云端配置
     */
    public static String getTtsCloudConfig() {
        // Returns "" when the stored cloud config is missing or is not JSON. optString also gives
        // "" when the "tts" key is absent.
        String key = StorageKey.APP_Cloud_Config.toString();
        String json = ServiceLocator.getService(KeyValueStore2.class)
                .getString(key, "ajx_cloud_nativeDepend", null);
        if (TextUtils.isEmpty(json)) return "";

        try {
            JSONObject obj = new JSONObject(json);
            return obj.optString("tts");
        } catch (Exception ignored) {
            return "";
        }
    }

    public final TtsConfig loadTtsConfig() {
        String cloudConfig = getTtsCloudConfig();
        // Falls back to a default TtsConfig when the section is empty or is invalid JSON.
        if (!TextUtils.isEmpty(cloudConfig)) {
            try {
                return TtsConfig.fromJson(new JSONObject(cloudConfig));
            } catch (JSONException ignored) {}
        }
        return new TtsConfig();
    }

    public boolean isPlaying() {
        return ttsManager.isPlaying();
    }

    public boolean isInitSucceeded() {
        return initSucceeded.get();
    }

    public void speak(String text) {
        ttsManager.speak(text);
    }

    public void addTtsListener(PlayCallback listener) {
        ttsManager.addPlayCallback(listener);
    }

    /**
     * Synchronized so two switches cannot interleave. Listeners are copied from the old manager
     * before it is released and are reattached to the new Xf manager. This init callback only
     * tracks the result and calls the caller's callback, so it does not update initSucceeded.
     */
    public synchronized void switchEngine(InitCallback callback) {
        useAliTts.set(false);

        Set<PlayCallback> listeners = getListeners(ttsManager);
        ttsManager.release();
        ttsManager = newTtsManager(false);
        ttsManager.setup(context, ttsSettings);
        ttsManager.setInitCallback((success, code, message) -> {
            Tracker.getInstance().track(
                    "changeXfTts",
                    code,
                    message
            );
            if (callback != null) {
                callback.onComplete(success);
            }
        });

        ttsManager.setPlayCallbacks(listeners);
        ttsManager.initialize(null);

        // 更新状态
        GlobalStateStore holder = ServiceLocator.getService(GlobalStateStore.class);
        holder.put("isAliTts", false);
    }

    public final TtsSession buildTtsSettings(TtsConfig config) {
        TtsSession.Builder builder = new TtsSession.Builder();
        builder.setTracker(Tracker.getInstance());
        builder.setPrefsHelper(PrefsHelper.getInstance());
        builder.setConfigProvider(new TtsConfigProvider(host, config));
        return builder.build();
    }

    public final TtsManager initTtsManager() {
        String engine = useAliTts.get() ? ALI_TTS : XF_TTS;
        // True selects the Ali implementation. The ResultCallback below records which engine it
        // belongs to.
        ttsManager = newTtsManager(TextUtils.equals(engine, ALI_TTS));
        ttsManager.setup(context, ttsSettings);
        ttsManager.setInitCallback(new ResultCallback(useAliTts.get()));

        GlobalStateStore holder = ServiceLocator.getService(GlobalStateStore.class);
        holder.put("isAliTts", useAliTts.get());
        return ttsManager;
    }

    public final boolean isAliTtsManager(TtsManager ttsManager) {
        // Builds an Ali service proxy only to ask whether the given manager is an Ali manager.
        TtsService service = (TtsService) Proxy.newProxyInstance(
                TtsController.class.getClassLoader(),
                new Class[]{TtsService.class},
                new LazyProxyHandler("com.valdevia.tts.core.AliServiceImpl")
        );

        return service.isAliTts(ttsManager);
    }

    public final TtsManager newTtsManager(boolean isAliTts) {
        String className = isAliTts
                ? "com.valdevia.tts.core.AliServiceImpl"
                : "com.valdevia.tts.core.XfServiceImpl";

        TtsService service = (TtsService) Proxy.newProxyInstance(
                TtsController.class.getClassLoader(),
                new Class[]{TtsService.class},
                new LazyProxyHandler(className)
        );

        return service.createTtsManager();
    }

    public final Set<PlayCallback> getListeners(TtsManager ttsManager) {
        Set<PlayCallback> set = ttsManager.getPlayCallbacks();
        // Returns null when there are no callbacks; otherwise returns a CopyOnWriteArraySet copy,
        // which setPlayCallbacks then receives.
        if (set == null || set.isEmpty()) return null;
        return new CopyOnWriteArraySet<>(set);
    }

    public boolean isReady() {
        // Ready when init has succeeded, or whenever the Ali engine is not in use.
        return initSucceeded.get() || !useAliTts.get();
    }

    public void clearTtsQueue() {
        ttsManager.clear();
    }

    public int queryTts(String text) {
        return ttsManager.query(text);
    }

    public class StateListener implements StateObserver {
        @Override
        public void onStateChanged(NetworkState state) {
            // Retries immediately only if connectivity is back (state is not NONE), a retry was
            // waiting for the network, and init has not yet succeeded.
            if (state != NetworkState.NONE && waitingNetwork.get() && !initSucceeded.get()) {
                waitingNetwork.set(false);
                retryLater(0);
            }
        }
    }

    public class ResultCallback implements TtsResultCallback {
        public final boolean isAliTts;

        public ResultCallback(boolean isAliTts) {
            this.isAliTts = isAliTts;
        }

        @Override
        public void onResult(boolean success, int code, String msg) {
            // initSucceeded mirrors the latest init result from either engine.
            initSucceeded.set(success);
            // Results from the Xf engine only update the flag; they never trigger retries.
            if (!isAliTts) return;

            if (success) {
                StateObserverRegistry.unregister(stateListener);
                stateListener = null;
                return;
            }

            // The network listener is registered once and reused across failures until init
            // succeeds or retries run out.
            if (stateListener == null) {
                stateListener = new StateListener();
                AppContext appContext = ServiceLocator.getService(AppContext.class);
                StateObserverRegistry.register(
                        appContext.getConfigSource().getContext(),
                        stateListener
                );
            }
            retryLater(3000);
        }
    }

    public final void retryLater(long delay) {
        // With maxRetry 3, the first failure and each failed retry call this method with
        // retryCount at 0, 1 and 2, which posts retries; after the third retry fails, retryCount
        // is 3 and the controller switches to Xf. An offline retry does not count toward this.
        if (retryCount == maxRetry) {
            // Retrying ends here, so the state listener is dropped.
            StateObserverRegistry.unregister(stateListener);
            stateListener = null;
            switchEngine(null);
            StatisticsReporter reporter = ServiceLocator.getService(StatisticsReporter.class);
            reporter.report(
                    "ttsReduceFlag",
                    "aliYunTTSInitFail",
                    "-1",
                    ""
            );
        } else {
            // Runs retryInit on the audio executor after the given delay in milliseconds.
            AudioServiceExecutor.getInstance().postDelayed(this::retryInit, delay);
        }
    }

    private void retryInit() {
        boolean connected = NetworkUtil.isNetworkConnected(context);
        Tracker.getInstance().track(
                "retryInit",
                retryCount,
                "" + connected
        );
        // Without a network the count is left unchanged and no init starts; StateListener resumes
        // retrying when connectivity changes.
        if (!connected) {
            waitingNetwork.set(true);
            return;
        }

        retryCount++;
        // If the current manager is not an Ali one, a new Ali manager is created before init is
        // attempted again.
        if (!isAliTtsManager(ttsManager)) {
            ttsManager = newTtsManager(true);
        }
        ttsManager.initialize(null);
    }
}
