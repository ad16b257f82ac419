/*
 * Instance wrapper over the device's OAID SDK. initialize starts the SDK and reports support as an
 * int, while the other two methods query the SDK directly.
 */
package unnamed;

import android.content.Context;

import com.heytap.openid.sdk.HeytapIDSDK;

/**
 * OAID client over the phone's OpenID SDK.
 */
public class OaidClient {

    /**
     * Result code of a supported device.
     */
    public static final int SUPPORTED = 1;

    /**
     * Gets the OAID once the SDK has it.
     */
    public interface Listener {
        void onOaid(String oaid);
    }

    /**
     * Starts the SDK; SUPPORTED when the device gives an OAID, else 0. The listener, if any,
     * gets the OAID at once.
     */
    public int initialize(Context context, Listener listener) {
        HeytapIDSDK.init(context);
        // On an unsupported device the listener is never called and 0 is returned.
        if (!HeytapIDSDK.isSupported()) {
            return 0;
        }
        if (listener != null) {
            listener.onOaid(HeytapIDSDK.getOAID(context));
        }
        return SUPPORTED;
    }

    public boolean isSupported() {
        return HeytapIDSDK.isSupported();
    }

    public String getOaid() {
        // Uses the application context held by AppContextHolder, so callers need not pass one.
        return HeytapIDSDK.getOAID(AppContextHolder.get());
    }
}
