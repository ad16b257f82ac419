/*
 * Gives every certify id the same random token of this installation. The first call loads it from
 * the dtf_device preferences or, when none is stored, makes a UUID and saves it; later calls
 * return the cached value. getGuardToken returns this same token.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Device tokens attached to face-verify requests. The token identifies this installation: it is
 * made once and kept in preferences, so every certify id of the device carries the same one.
 */
public class ApdidTokenProvider {

    private static String token;

    public static synchronized String getApdidToken(String certifyId) {
        if (token == null) {
            Context context = AppContextHolder.get();
            // Before the application context is set, null is returned and nothing is cached, so a
            // later call tries again.
            if (context == null) {
                return null;
            }
            SharedPreferences prefs = context.getSharedPreferences("dtf_device", Context.MODE_PRIVATE);
            token = prefs.getString("apdid", null);
            if (token == null) {
                token = UUID.randomUUID().toString();
                // apply writes in the background, but the token is already cached in memory for
                // later calls.
                prefs.edit().putString("apdid", token).apply();
            }
        }
        return token;
    }

    public static String getGuardToken(String certifyId) {
        return getApdidToken(certifyId);
    }
}
