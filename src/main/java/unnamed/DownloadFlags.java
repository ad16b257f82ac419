/*
 * Boolean flags kept in the private preferences "dtf_download_flags". Without an app context,
 * setFlag does nothing and getFlag returns the default.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent per-key flags (a language pack whose download failed, to fetch again).
 */
public class DownloadFlags {

    private static SharedPreferences prefs() {
        Context context = AppContextHolder.get();
        return context == null ? null : context.getSharedPreferences("dtf_download_flags", Context.MODE_PRIVATE);
    }

    public static void setFlag(String key, boolean value) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply writes to disk in the background, but the in-memory value changes at once, so
            // getFlag sees it straight away.
            prefs.edit().putBoolean(key, value).apply();
        }
    }

    public static boolean getFlag(String key, boolean defValue) {
        SharedPreferences prefs = prefs();
        return prefs == null ? defValue : prefs.getBoolean(key, defValue);
    }
}
