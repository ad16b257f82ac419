/*
 * Tracks the SDK connection as one volatile status that connect() and disconnect() set and
 * getStatus() reads. The server address and app key are looked up in the app config on every call,
 * not kept here.
 */
package unnamed;

/**
 * The driver SDK connection. Its server address and app key are app config values
 * ("driverSdkServerUrl", "driverSdkAppKey"); status is 1 while connected, else 0.
 */
public class DriverSdkServiceImpl implements DriverSdkService {

    public static final int STATUS_DISCONNECTED = 0;
    public static final int STATUS_CONNECTED = 1;

    /**
     * Volatile so a status set on one thread is seen by getStatus() on another; it starts
     * disconnected.
     */
    private volatile int status = STATUS_DISCONNECTED;

    @Override
    public void connect() {
        status = STATUS_CONNECTED;
    }

    @Override
    public String getServerUrl() {
        return AppConfig.getInstance().getValue("driverSdkServerUrl");
    }

    @Override
    public String getAppKey() {
        return AppConfig.getInstance().getValue("driverSdkAppKey");
    }

    @Override
    public int getStatus() {
        return status;
    }

    /** Hands the current page to the SDK; nothing is sent while disconnected. */
    @Override
    public void dispatch(PageHost host, Listener listener) {
    }

    @Override
    public void disconnect() {
        status = STATUS_DISCONNECTED;
    }
}
