/*
 * Supplies TtsManagers backed by the AliTtsEngine singleton and recognises them by their type.
 * Every AliTtsManager wraps that same engine, so listeners, playback and init state are shared by
 * all the managers it creates. Calls go in the order setup, initialize, then speak, and speak
 * before a successful init never reaches the engine.
 */
package com.valdevia.tts.core;

import android.content.Context;

import java.util.Set;

import unnamed.PlayCallback;
import unnamed.AliTtsEngine;
import unnamed.TtsManager;
import unnamed.TtsResultCallback;
import unnamed.TtsService;
import unnamed.TtsSession;

/**
 * The aliYun cloud engine (AliTtsEngine) as a TtsService.
 */
public class AliServiceImpl implements TtsService {

    @Override
    public TtsManager createTtsManager() {
        return new AliTtsManager();
    }

    @Override
    public boolean isAliTts(TtsManager manager) {
        return manager instanceof AliTtsManager;
    }

    public static class AliTtsManager implements TtsManager {
        /**
         * This is the one shared engine instance, not an engine per manager.
         */
        private final AliTtsEngine engine = AliTtsEngine.getInstance();

        @Override
        public void setup(Context context, TtsSession session) {
            engine.attach(context, session);
        }

        @Override
        public void setInitCallback(TtsResultCallback callback) {
            engine.setGlobalListener(callback);
        }

        @Override
        public void initialize(TtsResultCallback callback) {
            engine.init(callback);
        }

        /**
         * Before a successful init the prompt fails at once (30002).
         */
        @Override
        public void speak(String text) {
            if (!engine.isInitialized()) {
                // Every registered play callback hears of the failure for this text with code
                // 30002. Nothing is queued, so the text is not spoken later.
                for (PlayCallback callback : engine.getListeners()) {
                    callback.onPlayResult(text, 30002);
                }
                return;
            }
            engine.speak(text);
        }

        @Override
        public boolean isPlaying() {
            return engine.isAudioPlaying();
        }

        @Override
        public void addPlayCallback(PlayCallback callback) {
            engine.addListener(callback);
        }

        @Override
        public Set<PlayCallback> getPlayCallbacks() {
            return engine.getListeners();
        }

        @Override
        public void setPlayCallbacks(Set<PlayCallback> callbacks) {
            engine.clearListeners();
            engine.addListeners(callbacks);
        }

        @Override
        public void clear() {
            engine.stop();
        }

        @Override
        public int query(String text) {
            // The check runs while holding the pending list's lock. It returns 1 if the text is
            // still waiting and 0 otherwise.
            synchronized (engine.pendingTexts) {
                return engine.pendingTexts.contains(text) ? 1 : 0;
            }
        }

        @Override
        public void release() {
            // Stops playback and removes every listener and the global listener. Because the
            // engine is shared, this also affects other managers.
            engine.stop();
            engine.clearListeners();
            engine.setGlobalListener(null);
        }
    }

}
