/*
 * Decides whether requests should move to https and rewrites URL schemes to match. A user flag is
 * stored in the SharedPreferences file SP_NAME and copied into Config by loadState, which also
 * records the app's target SDK and then refreshes PushManager. shouldUseHttps always says no on
 * KitKat. Otherwise it honours the caller's flag or falls back to Config.shouldUpgrade, which a
 * forced flag overrides.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

public class HttpsUpgradeHelper {

    public static final String SP_NAME = "open_common";
    private static final String KEY_HTTPS_ENABLED = "a3";

    /**
     * Volatile so that a replacement is seen across threads. Each accessor recreates it if it is
     * null.
     */
    public volatile Config config = new Config();

    public HttpsUpgradeHelper() {
        new SharedPrefsHelper("HttpsDecisionUtil");
    }

    public static boolean isKitKat() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT;
    }

    public static HttpsUpgradeHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static String toHttpsUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("https")) {
            try {
                Uri uri = Uri.parse(url);
                Uri.Builder builder = uri.buildUpon();
                builder.scheme("https");
                return builder.build().toString();
            } catch (Throwable ignored) {
            }
        }
        return url;
    }

    public void enable(final Context context) {
        saveHttpsEnabled(context, true);
    }

    public static void saveHttpsEnabled(final Context context, final boolean b) {
        final SharedPreferences.Editor editor = SharedPrefsHelper.getEditor(context, SP_NAME);
        SharedPrefsHelper.putBoolean(editor, KEY_HTTPS_ENABLED, b);
        SharedPrefsHelper.commit(editor);
    }

    public boolean shouldUseHttps(final boolean b) {
        if (isKitKat()) {
            return false;
        }
        // The caller's true wins. With false, the result depends on the stored config.
        return b || isSupported();
    }

    public final void setEnabled(final Context context, final boolean b) {
        if (config == null) {
            config = new Config();
        }
        // Persists the flag first, then updates the in-memory copy, so both agree.
        saveHttpsEnabled(context, b);
        config.setDefaultEnabled(b);
    }

    public void loadState(final Context context) {
        if (config == null) {
            config = new Config();
        }
        // 用户如果设置过，则先读取用户的设置
        final boolean flag = SharedPrefsHelper.getBoolean(context, SP_NAME, KEY_HTTPS_ENABLED, true);
        config.setDefaultEnabled(flag);
        config.loadTargetSdk(context);
        PushManager.getInstance(context).refresh();
    }

    public boolean isSupported() {
        if (config == null) {
            config = new Config();
        }
        return config.shouldUpgrade();
    }

    public void setForced(final boolean b) {
        if (config == null) {
            config = new Config();
        }
        // Kept in memory only, not persisted.
        config.setForcedFlag(b);
    }

    public static final class InstanceHolder {
        public static HttpsUpgradeHelper INSTANCE = new HttpsUpgradeHelper();
    }

    public static final class Config {
        public int targetSdk = 0;
        public boolean enabledByDefault = true;
        public boolean forced = false;

        public final boolean shouldUpgrade() {
            // Forced always upgrades. Otherwise the device must be on P or later, and either the
            // default is disabled or the target SDK is at least P, where an unknown target (0 or
            // less) counts as P. For example, on SDK 29 with the default enabled: a target of 26
            // gives false, while a target of 0 gives true.
            return forced || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && (!enabledByDefault || (targetSdk <= 0 ? Build.VERSION_CODES.P : targetSdk) >= Build.VERSION_CODES.P));
        }

        public final void setDefaultEnabled(final boolean b) {
            this.enabledByDefault = b;
        }

        public final void setForcedFlag(final boolean b) {
            this.forced = b;
        }

        public final void loadTargetSdk(final Context context) {
            if (context == null) {
                return;
            }
            // Read only while targetSdk is still unset, so the first value loaded stays.
            if (targetSdk <= 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.DONUT) {
                targetSdk = context.getApplicationContext().getApplicationInfo().targetSdkVersion;
            }
        }
    }
}
