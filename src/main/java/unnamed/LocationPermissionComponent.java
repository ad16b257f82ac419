/*
 * Implements PermissionRequester by handing each call to PermissionManager, PermissionUtils or
 * PermissionMapper. Each caller's PermissionListener is wrapped in a PermissionCallback that
 * passes the result straight through. Request methods use the activity from mActivityContext, and
 * most checks use the context from mAppContext. onMainViewCreate creates a LocationHelper and
 * registers locationObserver, and onMainViewDestroy unregisters it. Permission results and
 * location updates reach the helper only once it exists.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.valdevia.router.interfaces.annotation.RouterService;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Forwards permission requests and results to {@link PermissionManager} and opens the
 * system settings screens for Wi-Fi and location.
 */
@RouterService(interfaces = {PermissionRequester.class, DefaultComponent.class}, singleton = true, priority = 300)
public class LocationPermissionComponent extends BaseComponent implements PermissionRequester {

    // Null until onMainViewCreate runs, and not cleared on destroy; the observer and the results
    // handler both skip it while it is null.
    public LocationHelper locationHelper;

    // Returns true only when all three hold: the device lists a GPS provider, the location mode is
    // high accuracy or sensors-only, and the GPS provider is enabled. A null LocationManager or
    // any exception gives false.
    public static boolean isGpsEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsEnabled = false;
        if (locationManager == null) {
            return false;
        }

        try {
            // With no GPS provider the mode check is skipped, and the method still returns false
            // at the end.
            boolean supportsGps = locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER);

            if (supportsGps) {
                // LOCATION_MODE_OFF is the default, so a missing setting is treated as off.
                int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);

                if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
                    return false;
                }
                // Any other mode, such as LOCATION_MODE_BATTERY_SAVING, returns false here.
                if (locationMode != Settings.Secure.LOCATION_MODE_HIGH_ACCURACY && locationMode != Settings.Secure.LOCATION_MODE_SENSORS_ONLY) {
                    return false;
                }
            }

            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                return false;
            }
            // Without a GPS provider the result stays false even if the provider reports enabled
            gpsEnabled = supportsGps;
        } catch (Exception error) {
            // treated as disabled
        }
        return gpsEnabled;
    }

    @Override
    public void requestPermissions(@NonNull String[] permissionArray, String message, @NonNull PermissionListener listener) {
        // The listener receives the PermissionResultData unchanged, through the PermissionCallback
        // built with the current app and activity contexts.
        PermissionManager.getInstance().requestPermissionsWithMessage(mActivityContext.getActivity(), permissionArray, message, new PermissionCallback(mAppContext, mActivityContext) {
            @Override
            public void onResult(PermissionResultData resultData) {
                listener.onResult(resultData);
            }
        });
    }

    @Override
    public boolean isGpsEnabled() {
        // On devices that DeviceInfoUtil reports as Xiaomi, GPS being on is not enough: the app
        // must also hold location permission.
        boolean gpsEnabled = isGpsEnabled(mAppContext.getContext());
        if (gpsEnabled && DeviceInfoUtil.isXiaomi()) {
            return DeviceInfoUtil.hasLocationPermission(mAppContext.getContext());
        }
        return gpsEnabled;
    }

    @Override
    public int getPermissionState(String permissionString) {
        return PermissionUtils.getPermissionState(mActivityContext.getActivity(), permissionString);
    }

    @Override
    public String buildPermissionMessage(@NonNull List<String> permissions) {
        return PermissionUtils.buildPermissionMessage(mAppContext, permissions);
    }

    @Override
    public boolean isLocationPermission(String permission) {
        return PermissionMapper.isLocationPermission(permission);
    }

    @Override
    public void openWifiSettings() {
        try {
            // API 29 (Q) and later open the Wi-Fi settings panel, while older versions open the
            // full Wi-Fi settings screen. If startActivity throws, the error is swallowed and
            // nothing is shown.
            Intent wifiIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    ? new Intent(Settings.Panel.ACTION_WIFI)
                    : new Intent(Settings.ACTION_WIFI_SETTINGS);
            // FLAG_ACTIVITY_NEW_TASK allows startActivity from a context that is not an Activity.
            wifiIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mAppContext.getContext().startActivity(wifiIntent);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean isRecordAudioPermission(String permission) {
        return PermissionMapper.isRecordAudioPermission(permission);
    }

    @Override
    public void requestAll(@NonNull String[] permissions, @NonNull PermissionListener listener) {
        PermissionManager.getInstance().requestAllPermissions(mActivityContext.getActivity(), permissions, new PermissionCallback(mAppContext, mActivityContext) {
            @Override
            public void onResult(PermissionResultData resultData) {
                listener.onResult(resultData);
            }
        });
    }

    @Override
    public boolean hasAllPermissions(@NonNull String[] permissions) {
        return PermissionManager.getInstance().hasAllPermissions(mAppContext.getContext(), permissions);
    }

    @Override
    public void requestWithRationale(@NonNull String permission, String rationale, @NonNull PermissionListener listener) {
        PermissionManager.getInstance().requestWithRationale(mActivityContext.getActivity(), permission, rationale, new PermissionCallback(mAppContext, mActivityContext) {
            @Override
            public void onResult(PermissionResultData resultData) {
                listener.onResult(resultData);
            }
        });
    }

    @Override
    public void requestSingle(@NonNull String perm, @NonNull PermissionListener listener) {
        PermissionManager.getInstance().requestSingle(mActivityContext.getActivity(), perm, new PermissionCallback(mAppContext, mActivityContext) {
            @Override
            public void onResult(PermissionResultData resultData) {
                listener.onResult(resultData);
            }
        });
    }

    @Override
    public void openSettings() {
        PermissionManager.getInstance().openAppSettings(mActivityContext.getActivity());
    }

    @Override
    public boolean isPermissionDenied(@NonNull String perm) {
        return PermissionManager.getInstance().isPermissionDenied(mAppContext.getContext(), perm);
    }

    @Override
    public int getPermissionCode(String permissionName) {
        return PermissionUtils.getPermissionCode(mAppContext.getContext(), permissionName);
    }

    @Override
    public void onMainViewCreate(ActivityComponent activityComponent) {
        super.onMainViewCreate(activityComponent);
        // Built with the main view's activity; a second call replaces the earlier helper.
        locationHelper = new LocationHelper(activityComponent.getActivity());
        // Pairs with the unregister call in onMainViewDestroy; both use the same final observer
        // instance, so the removal matches the registration.
        PermissionUtils.registerLocationObserver(locationObserver);
    }

    @Override
    public void onMainViewDestroy() {
        super.onMainViewDestroy();
        PermissionUtils.unregisterLocationObserver(locationObserver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each permission in the result is passed to the location helper one at a time. A null
        // result or a null permission list does nothing.
        PermissionResult result = PermissionManager.getInstance().handleRequestResult(mActivityContext.getActivity(), requestCode, permissions, grantResults);
        if (result != null && result.getPermissions() != null) {
            for (String p : result.getPermissions()) {
                if (locationHelper != null) {
                    locationHelper.onPermission(p);
                }
            }
        }
    }

    @Override
    public int getRequestCode() {
        return PermissionManager.getInstance().getRequestCode(mAppContext.getContext());
    }

    @Override
    public boolean isPrivacyAgreed() {
        // Reads "isAgreePrivacy" from the app config, and is false when the value is unset.
        return mAppContext.getConfig().getValue("isAgreePrivacy", Boolean.FALSE).booleanValue();
    }

    @Override
    public void onRequestPermissionsResult(@NonNull Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Unlike the three-argument overload, this one neither calls super nor notifies
        // locationHelper, and the PermissionManager result is discarded.
        PermissionManager.getInstance().handleRequestResult(activity, requestCode, permissions, grantResults);
    }

    // Passes each update object from PermissionUtils to locationHelper. Updates that arrive before
    // onMainViewCreate are dropped.
    public final Observer locationObserver = new Observer() {
        @Override
        public void update(Observable observable, Object object) {
            if (locationHelper != null) {
                locationHelper.onUpdate(object);
            }
        }
    };

    @Override
    public boolean isLocationGranted() {
        return PermissionUtils.isLocationGranted(mAppContext.getContext());
    }

    @Override
    public boolean isPermanentlyDenied(String permission) {
        // Takes no context, unlike isPermissionDenied, and asks PermissionManager directly.
        return PermissionManager.getInstance().isPermanentlyDenied(permission);
    }

    @Override
    public void openLocationSettings() {
        try {
            // Tries the system location-source settings first. If that throws, devices reported as
            // Xiaomi try the MIUI app-permission editor for this package, and other devices get an
            // error toast asking the user to turn on GPS. If the MIUI intent also fails, a plain
            // toast with the same text is shown.
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mAppContext.getContext().startActivity(intent);
        } catch (Exception e) {
            if (DeviceInfoUtil.isXiaomi()) {
                try {
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("extra_pkgname", mAppContext.getContext().getPackageName());
                    mAppContext.getContext().startActivity(intent);
                } catch (Exception ee) {
                    ServiceLocator.get(ToastService.class).showToast("打开设置失败，请到设置中打开GPS");
                }
            } else {
                ServiceLocator.get(ToastService.class).showError("打开设置失败，请到设置中打开GPS");
            }
        }
    }

    @Override
    public void requestWithMessage(@NonNull String permission, String message, @NonNull PermissionListener listener) {
        // Asks for a single permission with an explanatory message; the result goes to the
        // listener unchanged.
        PermissionManager.getInstance().requestWithMessage(mActivityContext.getActivity(), permission, message, new PermissionCallback(mAppContext, mActivityContext) {
            @Override
            public void onResult(PermissionResultData result) {
                listener.onResult(result);
            }
        });
    }

}
