/*
 * Reports whether the device is on a fixed allow-list by an exact, case-sensitive match of
 * Build.DEVICE, the device codename, against each entry.
 */
package unnamed;

import android.os.Build;

public class DeviceChecker {

    public static String[] whiteListModels = new String[]{
        "hwH60",  "hwPE", "hwH30","hwHol","hwG750","hw7D","hwChe2"
    };

    public static boolean isSupportedDevice() {
        for (String model : whiteListModels) {
            if (model.equals(getDeviceModel())) {
                return true;
            }
        }
        return false;
    }
    public static String getDeviceModel() {
        return Build.DEVICE;
    }
}
