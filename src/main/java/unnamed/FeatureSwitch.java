/*
 * Reads the private feature_switch preferences on each call. With no application yet or a null key
 * it answers false without touching preferences. isTraceEnabled is the same lookup for the trace
 * key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.valdevia.global.AMapAppGlobal;

/**
 * Feature switches kept in the app's "feature_switch" preferences; a switch is off until set.
 */
public class FeatureSwitch {

    public static final String PREFS = "feature_switch";
    public static final String TRACE = "trace";

    public static boolean isEnabled(String key) {
        Context context = AMapAppGlobal.getApplication();
        if (context == null || key == null) {
            return false;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, false);
    }

    public static boolean isTraceEnabled() {
        return isEnabled(TRACE);
    }
}
