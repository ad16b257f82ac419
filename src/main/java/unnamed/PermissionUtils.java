/*
 * Static helpers that put a permission in one of three states using PermissionManager's record of
 * permanent denials, turn permission names into readable text, and relay location changes to
 * observers through one shared Observable. The Observable marks itself changed on every notify, so
 * each call reaches every registered observer.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Permission states and texts, and the observers of the location permission.
 */
public class PermissionUtils {

    public static final int STATE_GRANTED = 0;
    public static final int STATE_DENIED = 1;
    public static final int STATE_PERMANENTLY_DENIED = 2;

    /** Tells its observers when the location permission changed, with the permission's name. */
    private static final Observable locationObservable = new Observable() {
        @Override
        public void notifyObservers(Object arg) {
            // Observable ignores notifyObservers unless the changed flag is set, and setChanged is
            // protected, so the override sets it on every call.
            setChanged();
            super.notifyObservers(arg);
        }
    };

    public static int getPermissionState(Activity activity, String permission) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return STATE_GRANTED;
        }
        // A permission that is not granted is split by the manager's record: only a denial seen
        // without a rationale counts as permanent, so before any request it reads as plain denied.
        return PermissionManager.getInstance().isPermanentlyDenied(permission) ? STATE_PERMANENTLY_DENIED : STATE_DENIED;
    }

    /** The permissions named for the user, e.g. "location, camera", or "" for none. */
    public static String buildPermissionMessage(AppContext appContext, List<String> permissions) {
        List<String> names = new ArrayList<>();
        for (String permission : permissions) {
            int dot = permission.lastIndexOf('.');
            // E.g. "android.permission.ACCESS_FINE_LOCATION" becomes "access fine location";
            // toLowerCase() here uses the default locale.
            String name = (dot >= 0 ? permission.substring(dot + 1) : permission).replace('_', ' ').toLowerCase();
            // Names that come out the same after the rewrite are listed once, in first-seen order.
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        return TextUtils.join(", ", names);
    }

    /** Android's answer for the permission: PERMISSION_GRANTED or PERMISSION_DENIED. */
    public static int getPermissionCode(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static void registerLocationObserver(Observer observer) {
        locationObservable.addObserver(observer);
    }

    public static void unregisterLocationObserver(Observer observer) {
        locationObservable.deleteObserver(observer);
    }

    /** Hands a location change to the registered observers. */
    public static void notifyLocationChanged(Object update) {
        locationObservable.notifyObservers(update);
    }

    /** Whether both fine and coarse location are granted. */
    public static boolean isLocationGranted(Context context) {
        // Both must be granted; either one alone gives false.
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
