/*
 * Declares the runtime-permission operations the app uses. These cover requesting one or several
 * permissions, with optional rationale or message text, and receiving the platform's result
 * arrays. They also cover querying grant, denial and location or GPS state, and opening system
 * settings screens. The result method mirrors Android's onRequestPermissionsResult, where
 * grantResults pairs index by index with permissions.
 */
package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Contract for runtime permission requests. Each request method reports its outcome through the
 * supplied PermissionListener.
 */
public interface PermissionRequester {
    void requestWithRationale(@NonNull String permission, String rationale, @NonNull PermissionListener callback);

    void requestAll(@NonNull String[] permissions, @NonNull PermissionListener callback);

    void requestSingle(@NonNull String permission, @NonNull PermissionListener callback);

    void onRequestPermissionsResult(@NonNull Activity activity, int requestCode,
                                     @NonNull String[] permissions, @NonNull int[] grantResults);

    void requestWithMessage(@NonNull String permission, String message, @NonNull PermissionListener callback);

    boolean isLocationGranted();

    boolean isGpsEnabled();

    boolean isPrivacyAgreed();

    int getRequestCode();

    void openWifiSettings();

    void requestPermissions(@NonNull String[] permissions, String rationale, @NonNull PermissionListener callback);

    boolean isPermanentlyDenied(String permission);

    int getPermissionState(String permission);

    boolean isRecordAudioPermission(String permission);

    boolean hasAllPermissions(@NonNull String[] permissions);

    boolean isLocationPermission(String permission);

    void openLocationSettings();

    int getPermissionCode(String permission);

    void openSettings();

    boolean isPermissionDenied(@NonNull String permission);

    /**
     * The list must be non-null; the return is the text built from those permission names.
     */
    String buildPermissionMessage(@NonNull List<String> permissions);
}
