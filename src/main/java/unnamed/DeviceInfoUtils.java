/*
 * Static reads of device facts: Build constants returned as they are, a random id kept in
 * preferences, and the local host name. It also has an XOR helper. getUuid makes its id once and
 * returns the same string until the app's data is cleared.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.net.InetAddress;
import java.util.UUID;

/**
 * Device facts that the security SDK's registration sends.
 */
public class DeviceInfoUtils {

    public static String getTokenOne() {
        return Build.FINGERPRINT;
    }

    public static String getTokenTwo() {
        return Build.HARDWARE;
    }

    public static String getTokenThree() {
        return Build.BOOTLOADER;
    }

    public static String getSourceOne() {
        return Build.BRAND;
    }

    public static String getSourceTwo() {
        return Build.MANUFACTURER;
    }

    public static String getSourceThree() {
        return Build.DEVICE;
    }

    public static String getSourceFour() {
        return Build.PRODUCT;
    }

    /**
     * A random id made on first use and kept in preferences "device_info".
     */
    public static String getUuid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        String uuid = prefs.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            // commit stores the id synchronously before it is returned, so later calls read the
            // same value.
            prefs.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    /**
     * The local host name, or "" when it cannot be read.
     */
    public static String getHostname() {
        try {
            return InetAddress.getLocalHost().getHostName();
        } catch (Exception e) {
            // Any exception, such as an unresolved local host, gives "" instead.
            return "";
        }
    }

    /**
     * XORs data in place with the key, repeated over its length.
     */
    public static void applyKey(byte[] data, byte[] key) {
        // Null data, a null key or an empty key leaves data untouched; the empty-key check also
        // avoids a modulo by zero.
        if (data == null || key == null || key.length == 0) {
            return;
        }
        for (int i = 0; i < data.length; i++) {
            // The key repeats over the data: with a 3-byte key, index 4 uses key[1] because 4 % 3
            // = 1. Applying the same key twice restores the data.
            data[i] ^= key[i % key.length];
        }
    }
}
