/*
 * Reads the active network once and records it as one event with two key-value pairs: the
 * connection flag and the network type name.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dtf.face.log.RecordService;

/**
 * Records the network state along with a network error (Z1040).
 */
public class NetworkStateRecorder {

    public static void report(Context context) {
        if (context == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a connectivity service or an active network, connected is recorded as "false"
        // and type as "NONE".
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        RecordService.getInstance().recordEvent(4, "networkState",
                "connected", String.valueOf(info != null && info.isConnected()),
                "type", info == null ? "NONE" : info.getTypeName());
    }
}
