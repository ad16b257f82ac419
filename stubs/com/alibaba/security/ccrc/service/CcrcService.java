package com.alibaba.security.ccrc.service;

import android.content.Context;

import com.alibaba.security.ccrc.enums.InitState;
import com.alibaba.security.ccrc.interfaces.OnCcrcCallback;
import com.alibaba.security.ccrc.model.InitResult;
import com.alibaba.security.wukong.model.CCRCRiskSample;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the content-risk SDK's detection service of a scene (an engine). It analyses
 * nothing: activation succeeds when the SDK's model file (external cache dir/cro_asr) is there,
 * and each detected sample comes back as a result naming the request and the audio size.
 */
public class CcrcService {

    private static final Map<String, CcrcService> SERVICES = new ConcurrentHashMap<>();

    public final String sceneCode;
    private volatile boolean prepared;
    private volatile boolean riskEncrypt = true;
    private volatile Config config;
    private volatile OnCcrcCallback callback;

    private CcrcService(String sceneCode) {
        this.sceneCode = sceneCode;
    }

    public static CcrcService getService(String sceneCode) {
        return SERVICES.computeIfAbsent(sceneCode, CcrcService::new);
    }

    public void enableRiskEncrypt(boolean enable) {
        riskEncrypt = enable;
    }

    public void prepare() {
        prepared = true;
    }

    public boolean isActivate() {
        return config != null;
    }

    public void activate(Config config, OnCcrcCallback callback) {
        Context context = CcrcContext.context;
        File model = context == null ? null : new File(context.getExternalCacheDir(), "cro_asr");
        if (!prepared || model == null || !model.exists() || model.length() == 0) {
            callback.onInit(InitState.INIT_FAIL, new InitResult(-1, "model not ready"));
            return;
        }
        this.config = config;
        this.callback = callback;
        CcrcContext.log("activate " + config.pid + " in " + sceneCode);
        callback.onInit(InitState.INIT_SUCCESS, new InitResult(0, "success"));
    }

    public void deActivate() {
        config = null;
        callback = null;
    }

    public void detect(CCRCRiskSample sample) {
        Config current = config;
        OnCcrcCallback target = callback;
        if (current == null || target == null) {
            throw new IllegalStateException("not activated");
        }
        target.onDetectResult(new CcrcDetectResult(current.pid, sample.pcm.length));
    }

    /**
     * Stand-in for a detection request's config: its request id.
     */
    public static class Config {
        public final String pid;

        Config(String pid) {
            this.pid = pid;
        }

        public static class Builder {
            private String pid;

            public Builder setPid(String pid) {
                this.pid = pid;
                return this;
            }

            public Config build() {
                return new Config(pid);
            }
        }
    }
}
