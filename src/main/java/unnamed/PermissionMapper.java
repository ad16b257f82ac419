/*
 * Maps app-level permission names to Android manifest permission strings. getPermissions returns
 * null for an empty or unknown name and an empty array for a known name that needs nothing on this
 * device. Otherwise it returns a new array on each call. The two predicates test for an exact,
 * case-sensitive name and accept null.
 */
package unnamed;

import android.os.Build;
import android.text.TextUtils;

/**
 * 权限类型转换
 */
public class PermissionMapper {
    public static boolean isLocationPermission(String permission) {
        return TextUtils.equals("location", permission);
    }

    /**
     * 是否录音
     *
     * @param permission 指录音权限
     * @return true: 录音
     */
    public static boolean isRecordAudioPermission(String permission) {
        return TextUtils.equals("recordAudio", permission);
    }

    /**
     * 获取权限类型
     *
     * @param permission 权限类型
     * @return Android 支持的权限类型
     */
    public static String[] getPermissions(String permission) {
        if (TextUtils.isEmpty(permission)) {
            return null;
        }

        switch (permission) {
            // Location
            case "location":
                return new String[]{
                        "android.permission.ACCESS_COARSE_LOCATION",
                        "android.permission.ACCESS_FINE_LOCATION"
                };

            // ACCESS_BACKGROUND_LOCATION is requested only from API 29 (Q); below that an empty
            // array is returned.
            case "backgroundLocation":
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return new String[]{
                            "android.permission.ACCESS_BACKGROUND_LOCATION"
                    };
                }
                return new String[0];

            // Contact
            case "readContacts":
                // 不再申请读取联系人权限
                return new String[0];

            // Photo
            case "photo":
            // "photo" falls through and shares the write-storage result.
            case "writeStorage":
                return new String[]{
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                };

            case "readStorage":
                return new String[]{
                        "android.permission.READ_EXTERNAL_STORAGE"
                };

            // Camera
            case "camera":
                return new String[]{
                        "android.permission.CAMERA"
                };


            case "callPhone":
                return new String[]{
                        "android.permission.CALL_PHONE"
                };

            // 录音
            case "recordAudio":
                return new String[]{
                        "android.permission.RECORD_AUDIO"
                };

            // Android 10 以下需要 READ_PHONE_STATE
            case "phoneState":
                // From API 29 on, an empty array is returned, which callers can tell apart from
                // null.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // 不需要权限检查
                    return new String[0];
                }
                return new String[]{
                        "android.permission.READ_PHONE_STATE"
                };

            default:
                break;
        }

        // Null here marks a name this method does not know, unlike the empty arrays above.
        return null;
    }
}
