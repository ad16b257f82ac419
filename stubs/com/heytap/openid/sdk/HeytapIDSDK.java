package com.heytap.openid.sdk;

import android.content.Context;

// Stand-in for the HeyTap OpenID SDK, which asks the phone's identifier service for the OAID. That
// device service is not here: the OAID is the one the run gave with setDeviceOaid, and the device
// supports OAID only when one was given.
public class HeytapIDSDK {

    private static volatile String deviceOaid;
    private static volatile boolean initialized;

    public static void setDeviceOaid(String oaid) {
        deviceOaid = oaid;
    }

    public static void init(Context context) {
        initialized = context != null;
    }

    public static boolean isSupported() {
        return initialized && deviceOaid != null;
    }

    public static String getOAID(Context context) {
        return isSupported() ? deviceOaid : null;
    }
}
