/*
 * Static helpers that read app and device identifiers from a Context and from registered services.
 * getMode treats a null context as 0, and getOaid maps a missing provider or a null id to an empty
 * string.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.provider.Settings;

public final class ContextUtil {

    /**
     * The app's run mode: 1 for a debuggable build, 0 otherwise.
     */
    public static int getMode(Context context) {
        if (context == null) {
            return 0;
        }
        ApplicationInfo info = context.getApplicationInfo();
        // FLAG_DEBUGGABLE is one bit of flags, so the mask is non-zero only for builds marked
        // debuggable. A null ApplicationInfo gives 0.
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 1 : 0;
    }

    public static String getAndroidId(Context context) {
        // Reads the ANDROID_ID secure setting through the context's ContentResolver and returns it
        // as is, null included.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The Google advertising id comes from Play services, which the app does not carry: empty.
     */
    public static String getGaid(Context context) {
        return "";
    }

    /**
     * The OAID from the IdProvider service; empty when none is registered or it has none.
     */
    public static String getOaid(Context context) {
        IdProvider provider = ServiceLocator.get(IdProvider.class);
        String oaid = provider == null ? null : provider.getOaid(context);
        return oaid == null ? "" : oaid;
    }
}
