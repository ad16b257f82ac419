/*
 * Keeps the speakerphone state from before the first prepare in a static field and puts it back on
 * restore. Example: speaker off, prepare twice, then restore; the second prepare does not save the
 * forced true, so restore turns the speaker off again and clears the saved value.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

/**
 * Routes prompts: prepare() sends audio to the speaker (or, with a headset wanted, leaves the
 * route), restore() puts the speakerphone setting back as it was.
 */
public class AudioRouter {

    private static Boolean savedSpeakerphone;

    public static synchronized void prepare(Context context, boolean headset) {
        AudioManager audio = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // With a headset wanted, nothing is saved, so a later restore leaves the route alone.
        if (audio == null || headset) {
            return;
        }
        if (savedSpeakerphone == null) {
            savedSpeakerphone = audio.isSpeakerphoneOn();
        }
        audio.setSpeakerphoneOn(true);
    }

    public static synchronized void restore(Context context) {
        AudioManager audio = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null || savedSpeakerphone == null) {
            return;
        }
        audio.setSpeakerphoneOn(savedSpeakerphone);
        savedSpeakerphone = null;
    }
}
