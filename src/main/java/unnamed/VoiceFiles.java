/*
 * Builds the locations of voice files under the app's private files directory: a fixed subfolder
 * with one entry per voice name, plus a fixed default name. Nothing here creates or checks the
 * files.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Where the aliYun engine's voice files are: files/nui/voices/&lt;name&gt;; the default voice is
 * "aijia".
 */
public class VoiceFiles {

    public static File voicesDir(Context context) {
        return new File(context.getFilesDir(), "nui/voices");
    }

    public static File voiceFile(Context context, String name) {
        return new File(voicesDir(context), name);
    }

    public static File defaultVoice(Context context) {
        return voiceFile(context, "aijia");
    }
}
