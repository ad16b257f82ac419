/*
 * Classifies the active network as wifi, mobile, other or none, either as an int code or as a
 * name, and reads the SIM operator code from the telephony service. Both classifiers go through
 * activeNetwork, so they agree in every state. A network that exists but is not connected counts
 * as none.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The active network as request params give it.
 */
public class NetworkUtils {

    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;
    /**
     * NET_OTHER covers any connected network that is neither wifi nor mobile, such as ethernet.
     */
    public static final int NET_OTHER = 3;

    public static int getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NET_WIFI;
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return NET_MOBILE;
        }
        return NET_OTHER;
    }

    /**
     * The SIM operator code (MCC+MNC), empty without one.
     */
    public static String getOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // A missing telephony service and a null operator both yield an empty string, never null.
        String operator = tm == null ? null : tm.getSimOperator();
        return operator == null ? "" : operator;
    }

    /**
     * "wifi", "mobile", the type name of another network, or "none".
     */
    public static String getNetworkName(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            return "mobile";
        }
        // Other types keep the platform's own type name, for example "ETHERNET".
        return info.getTypeName();
    }

    private static NetworkInfo activeNetwork(Context context) {
        // Null when the service is missing or no network is active, and callers treat both as
        // none.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
