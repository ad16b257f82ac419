/*
 * Singleton that gathers what prompt playback draws on. It takes its context from the global
 * application and its config store from PrefsHelper, and it holds one EventReporter.
 * requestAudioFocus and stopAudioSession take and release focus through AudioFocusManager and set
 * audioFocusState to 2 or 0. onSpeakFinished releases focus the same way, and speakText passes the
 * text to the TtsEngine singleton.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

import com.valdevia.global.AMapAppGlobal;

/**
 * What the prompt player needs from the app: its context and settings, the event reporter, audio
 * focus (state 2 while held) and the engine that speaks.
 */
public class AppRuntime {

    private static final AppRuntime INSTANCE = new AppRuntime();

    private final EventReporter eventReporter = new EventReporter();
    /**
     * volatile so a state written on one thread is seen by readers on other threads.
     */
    public volatile int audioFocusState;

    public static AppRuntime getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return AMapAppGlobal.getApplication();
    }

    public ConfigStore getConfig() {
        return PrefsHelper.getInstance();
    }

    public EventReporter getEventReporter() {
        return eventReporter;
    }

    public int getAudioFocusState() {
        return audioFocusState;
    }

    /**
     * Takes the focus for a prompt; other audio may duck when mixed-music mode is on.
     */
    public void requestAudioFocus(AudioManager.OnAudioFocusChangeListener listener) {
        AudioFocusManager.requestAudioFocus(getContext(), TtsSoundManager.isMixedMusicMode());
        // Set to 2 after the request, whatever AudioFocusManager made of it.
        audioFocusState = 2;
    }

    public void stopAudioSession() {
        AudioFocusManager.abandonAudioFocus(getContext());
        audioFocusState = 0;
    }

    public void speakText(Context context, String text) {
        TtsEngine.getInstance().speak(text);
    }

    public void onSpeakFinished() {
        // Ending a spoken prompt always gives up focus and resets the state to 0.
        stopAudioSession();
    }
}
