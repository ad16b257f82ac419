/*
 * Declares a singleton service that connects to and disconnects from a driver server, exposes its
 * URL, app key and status, and dispatches to an optional page host and listener.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.autonavi.common.ISingletonService;

public interface DriverSdkService extends ServiceBase, ISingletonService {

    void connect();

    String getServerUrl();

    String getAppKey();
    int getStatus();

    void dispatch(@Nullable PageHost host, @Nullable Listener listener);

    void disconnect();
}
