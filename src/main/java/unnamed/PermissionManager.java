/*
 * Sends every runtime-permission request through one private helper. It filters out permissions
 * already granted, gives each request the next request code, and asks Android only for the missing
 * permissions while the callback waits in a map under that code. handleRequestResult must be fed
 * Android's answer. It removes the callback, sorts permissions into granted and denied, and
 * records a denial that comes without a rationale as permanent. The instance lock guards the code
 * counter and both collections; callbacks run outside it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Asks Android for runtime permissions and hands each request's outcome to its callback. What is
 * granted already is not asked again; a message or rationale is shown before asking.
 */
public class PermissionManager {

    /** Request codes of this manager start here, one per request. */
    public static final int FIRST_REQUEST_CODE = 0x5000;

    /**
     * An eager singleton: all callers share one pending map and one denied set.
     */
    private static final PermissionManager INSTANCE = new PermissionManager();

    /**
     * Callbacks waiting for Android's answer, keyed by request code; handleRequestResult removes
     * each one as its answer is handled.
     */
    private final Map<Integer, PermissionCallback> pending = new HashMap<>();
    /**
     * Built from results: a permission is added when it is denied while Android offers no
     * rationale, and removed when it is later granted.
     */
    private final Set<String> permanentlyDenied = new HashSet<>();
    /**
     * Grows by one per request, including requests answered at once because nothing was missing.
     */
    private int nextRequestCode = FIRST_REQUEST_CODE;

    public static PermissionManager getInstance() {
        return INSTANCE;
    }

    public void requestPermissionsWithMessage(Activity activity, String[] permissions, String message,
                                              PermissionCallback callback) {
        request(activity, permissions, message, callback);
    }

    public void requestAllPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        request(activity, permissions, null, callback);
    }

    public void requestWithRationale(Activity activity, String permission, String rationale,
                                     PermissionCallback callback) {
        // The rationale is shown only when Android says the user should see one.
        String shown = activity.shouldShowRequestPermissionRationale(permission) ? rationale : null;
        request(activity, new String[]{permission}, shown, callback);
    }

    public void requestSingle(Activity activity, String permission, PermissionCallback callback) {
        request(activity, new String[]{permission}, null, callback);
    }

    public void requestWithMessage(Activity activity, String permission, String message,
                                   PermissionCallback callback) {
        request(activity, new String[]{permission}, message, callback);
    }

    public boolean hasAllPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Stops at the first missing permission; an empty array counts as all granted.
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public boolean isPermissionDenied(Context context, String permission) {
        return context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    /** Denied with "don't ask again": Android shows no dialog for it any more. */
    public synchronized boolean isPermanentlyDenied(String permission) {
        return permanentlyDenied.contains(permission);
    }

    /** The code the next request will carry. */
    public synchronized int getRequestCode(Context context) {
        // Only reads the counter, because request() is what takes a code; the context argument is
        // not read.
        return nextRequestCode;
    }

    public void openAppSettings(Activity activity) {
        // Opens the system details page of this package, where the user can grant permissions
        // Android no longer asks for.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Takes Android's answer to one of this manager's requests: the callback hears it, and the
     * granted permissions come back. Null for a code this manager did not ask with.
     */
    public PermissionResult handleRequestResult(Activity activity, int requestCode, String[] permissions,
                                                int[] grantResults) {
        PermissionCallback callback;
        synchronized (this) {
            // Removing under the lock means a repeated code, or one this manager never issued,
            // finds no callback and returns null instead of notifying twice.
            callback = pending.remove(requestCode);
        }
        if (callback == null) {
            return null;
        }
        PermissionResultData data = new PermissionResultData(requestCode);
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching grant entry counts as denied; e.g. four names with
            // three results leave the fourth denied.
            boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            synchronized (this) {
                if (granted) {
                    permanentlyDenied.remove(permissions[i]);
                } else if (!activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    permanentlyDenied.add(permissions[i]);
                }
            }
            (granted ? data.granted : data.denied).add(permissions[i]);
        }
        // The callback runs outside the lock, so a slow callback does not hold up other callers.
        callback.onResult(data);
        // The returned result shares the same granted list that the callback saw.
        return new PermissionResult(data.granted);
    }

    private void request(Activity activity, String[] permissions, String message, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        int requestCode;
        synchronized (this) {
            // The code is taken before the empty check, so a request answered at once still uses
            // up one code.
            requestCode = nextRequestCode++;
        }
        // When everything is already granted, the callback hears all requested permissions as
        // granted at once, on the caller's thread, with no dialog and no pending entry.
        if (missing.isEmpty()) {
            PermissionResultData data = new PermissionResultData(requestCode);
            for (String permission : permissions) {
                data.granted.add(permission);
            }
            callback.onResult(data);
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            // The message is toasted only when a dialog is about to appear; when everything is
            // already granted it is never shown.
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
        }
        synchronized (this) {
            // Registered before requestPermissions, so the result that comes back finds its
            // callback.
            pending.put(requestCode, callback);
        }
        // Only the missing subset is asked for, so the later result lists just those; permissions
        // granted beforehand do not appear in it.
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
    }
}
