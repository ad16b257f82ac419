/*
 * Static form of the OAID lookup. getOaid initialises the SDK on every call before reading, so it
 * needs no earlier setup.
 */
package unnamed;

import android.content.Context;

import com.heytap.openid.sdk.HeytapIDSDK;

/**
 * Static OAID lookups over the phone's OpenID SDK.
 */
public class OaidHelper {

    public static boolean isSupported() {
        return HeytapIDSDK.isSupported();
    }

    public static String getOaid(Context context) {
        HeytapIDSDK.init(context);
        return HeytapIDSDK.getOAID(context);
    }
}
