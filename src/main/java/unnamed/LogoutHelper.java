/*
 * Holds two bitmap helpers and a logout step. createBitmap decodes a drawable and scales it to a
 * size given in dp. logout removes the saved login token from SharedPreferences storage and then
 * marks the session as logged out.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap and size helpers of the map drawing.
 */
public class LogoutHelper {

    /** The drawable decoded and scaled to width x height dp; null when it can't be decoded. */
    public static Bitmap createBitmap(int resId, int width, int height) {
        // The resources come from the application context, not from an Activity.
        Context context = AppContextHolder.get();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            return null;
        }
        // The sizes are converted from dp to pixels through DensityUtils, and true turns on
        // filtering while scaling.
        return Bitmap.createScaledBitmap(bitmap, dpToPx(context, width), dpToPx(context, height), true);
    }

    public static int dpToPx(Context context, int dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    /** Logs the user out on this device: the saved login token goes and the session ends. */
    public static void logout() {
        KeyValueStore2 store = ServiceLocator.getService(KeyValueStore2.class);
        // When no key-value store is registered, the token stays where it is, but the session is
        // still marked logged out below.
        if (store != null) {
            store.remove(StorageType.SharedPreferences.toString(), "login_token_key");
        }
        SessionManager.getInstance().setLoggedIn(false);
    }
}
