/*
 * Supplies TtsManagers that drive the TtsEngine and TtsSoundManager singletons, and isAliTts
 * always answers false for them. Initialisation goes through TtsEngine with the context stored by
 * setup. Speech, listeners and the pending queue live in TtsSoundManager, which every manager
 * shares. setup must run before initialize, or the engine is initialised with a null context.
 */
package com.valdevia.tts.core;

import android.content.Context;

import java.util.Set;

import unnamed.PlayCallback;
import unnamed.TtsEngine;
import unnamed.TtsManager;
import unnamed.TtsResultCallback;
import unnamed.TtsService;
import unnamed.TtsSession;
import unnamed.TtsSoundManager;

/**
 * The xfYun/offline engine (TtsSoundManager on TtsEngine) as a TtsService.
 */
public class XfServiceImpl implements TtsService {

    @Override
    public TtsManager createTtsManager() {
        return new XfTtsManager();
    }

    @Override
    public boolean isAliTts(TtsManager manager) {
        return false;
    }

    public static class XfTtsManager implements TtsManager {
        /**
         * Set only by setup and read only by initialize.
         */
        private Context context;
        private TtsResultCallback initCallback;

        @Override
        public void setup(Context context, TtsSession session) {
            this.context = context;
        }

        @Override
        public void setInitCallback(TtsResultCallback callback) {
            this.initCallback = callback;
        }

        @Override
        public void initialize(final TtsResultCallback callback) {
            // The engine's single result goes to both the callback stored by setInitCallback and
            // the one passed here, with the stored one first. Either callback may be null and is
            // then skipped.
            TtsEngine.getInstance().init(context, (success, code, msg) -> {
                if (initCallback != null) {
                    initCallback.onResult(success, code, msg);
                }
                if (callback != null) {
                    callback.onResult(success, code, msg);
                }
            });
        }

        @Override
        public void speak(String text) {
            // Unlike the Ali manager, this does not check for init first, so the text goes
            // straight to the sound manager.
            TtsSoundManager.getInstance().speak(text);
        }

        @Override
        public boolean isPlaying() {
            return TtsSoundManager.getInstance().isSpeaking();
        }

        @Override
        public void addPlayCallback(PlayCallback callback) {
            TtsSoundManager.getInstance().addListener(callback);
        }

        @Override
        public Set<PlayCallback> getPlayCallbacks() {
            return TtsSoundManager.getInstance().getListeners();
        }

        @Override
        public void setPlayCallbacks(Set<PlayCallback> callbacks) {
            TtsSoundManager.getInstance().clearListeners();
            TtsSoundManager.getInstance().addListeners(callbacks);
        }

        @Override
        public void clear() {
            TtsSoundManager.getInstance().stopSpeaking();
        }

        @Override
        public int query(String text) {
            TtsSoundManager manager = TtsSoundManager.getInstance();
            // Makes the same check as the Ali manager: it returns 1 while the text waits in the
            // queue and 0 otherwise, under the queue's lock.
            synchronized (manager.pendingQueue) {
                return manager.pendingQueue.contains(text) ? 1 : 0;
            }
        }

        @Override
        public void release() {
            // Leaves initCallback in place, whereas the Ali manager's release also clears its
            // global listener.
            TtsSoundManager.getInstance().stopSpeaking();
            TtsSoundManager.getInstance().clearListeners();
        }
    }
}
