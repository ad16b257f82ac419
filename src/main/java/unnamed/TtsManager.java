/*
 * Contract for one speech engine. setup gives it a context and a session, and initialize reports
 * its outcome through a callback. speak, isPlaying, clear and query work on its prompt queue, the
 * play-callback methods manage who hears playback, and release ends the engine.
 */
package unnamed;

import android.content.Context;

import java.util.Set;

/**
 * One speech engine as TtsController drives it.
 */
public interface TtsManager {
    void setup(Context context, TtsSession session);

    void setInitCallback(TtsResultCallback callback);

    void initialize(TtsResultCallback callback);

    void speak(String text);

    boolean isPlaying();

    void addPlayCallback(PlayCallback callback);

    Set<PlayCallback> getPlayCallbacks();

    void setPlayCallbacks(Set<PlayCallback> callbacks);

    /**
     * Stops and drops what is queued.
     */
    void clear();

    /**
     * 1 while the text is queued or being spoken, else 0.
     */
    int query(String text);

    void release();
}
