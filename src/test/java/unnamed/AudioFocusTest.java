package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import com.valdevia.activity.NewMapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAudioManager;

@RunWith(RobolectricTestRunner.class)
public class AudioFocusTest {

    @Test
    public void audioFocusIsTakenAndGivenBack() {
        Context app = Robolectric.buildActivity(NewMapActivity.class).setup().get().getApplication();
        ShadowAudioManager audio = Shadows.shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        AudioFocusManager.audioManager = null;

        AudioFocusManager.requestAudioFocus(app, true);
        AudioFocusRequest request = audio.getLastAudioFocusRequest().audioFocusRequest;
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, request.getFocusGain());
        AudioFocusManager.abandonAudioFocus(app);
        assertEquals(request, audio.getLastAbandonedAudioFocusRequest());
        assertEquals(null, AudioFocusManager.focusRequest);

        AudioFocusManager.requestAudioFocus(app, false);
        assertEquals(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_EXCLUSIVE,
                audio.getLastAudioFocusRequest().audioFocusRequest.getFocusGain());

        AudioFocusManager.statusBarHeight = 0;
        int id = app.getResources().getIdentifier("status_bar_height", "dimen", "android");
        assertTrue(id > 0);
        assertEquals(app.getResources().getDimensionPixelSize(id), AudioFocusManager.getStatusBarHeight(app));
    }
}
