package unnamed;

import android.util.Log;

/**
 * Whether the hot update writes its debug texts.
 */
public final class DebugLog {

    public static final String TAG = "HotUpdate";

    public static boolean isEnabled() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }
}
