package com.alibaba.android.ark;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Stand-in for the AIM IM SDK's engine. It checks the settings, answers on its own worker thread
// like the SDK, and keeps one manager per user; the IM server is reached by the auth service.
public class AIMEngine {

    private static volatile AIMLogHandler logHandler;

    final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "aim-engine");
        thread.setDaemon(true);
        return thread;
    });
    final AIMSettingService settings = new AIMSettingService();
    private final Map<String, AIMManager> managers = new HashMap<>();
    private volatile boolean started;
    private volatile boolean foreground = true;

    public static AIMEngine CreateAIMEngine() {
        return new AIMEngine();
    }

    public static void SetLogHandler(int level, AIMLogHandler handler) {
        logHandler = handler;
    }

    static void log(int level, String text) {
        AIMLogHandler handler = logHandler;
        if (handler != null) {
            handler.OnLog(level, text);
        }
    }

    public AIMSettingService GetSettingService() {
        return settings;
    }

    /**
     * Fails when the data path, app key or long-link address is missing.
     */
    public void Start(final AIMEngineStartListener listener) {
        worker.execute(() -> {
            if (TextUtils.isEmpty(settings.dataPath) || TextUtils.isEmpty(settings.appKey)
                    || TextUtils.isEmpty(settings.longlinkServerAddress)) {
                log(2, "engine start failed: settings incomplete");
                listener.onFailure(new AIMError(-1, "settings incomplete"));
                return;
            }
            started = true;
            log(1, "engine started, app key " + settings.appKey);
            listener.onSuccess();
        });
    }

    public synchronized AIMManager GetIMManager(AIMUserId userId) {
        return managers.get(userId.uid);
    }

    public void CreateIMManager(final AIMUserId userId, HashMap<String, String> extInfo,
                                final AIMManagerCreateListener listener) {
        worker.execute(() -> {
            if (!started) {
                listener.onFailure(new AIMError(-2, "engine not started"));
                return;
            }
            AIMManager manager;
            synchronized (AIMEngine.this) {
                manager = new AIMManager(AIMEngine.this, userId);
                managers.put(userId.uid, manager);
            }
            listener.onSuccess(manager);
        });
    }

    public void OnAppWillEnterForeground() {
        foreground = true;
        log(4, "enter foreground");
    }

    public void OnAppDidEnterBackground() {
        foreground = false;
        log(4, "enter background");
    }
}
