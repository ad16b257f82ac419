/*
 * Adapts the host and the tts config for the engine.
 */
package unnamed;

import android.content.Context;

/**
 * The app information the aliYun engine needs: the app key and prompt volume of the tts config,
 * and the app's context.
 */
public class TtsConfigProvider {
    public final AppHost host;
    public final TtsConfig config;

    public TtsConfigProvider(AppHost host, TtsConfig config) {
        this.host = host;
        this.config = config;
    }

    public Context getContext() {
        return host.getContext();
    }

    /**
     * Getters read the config's public fields at call time, so a later change to config.appKey or
     * config.volume shows through here.
     */
    public String getAppKey() {
        return config.appKey;
    }

    public String getVolume() {
        return config.volume;
    }
}
