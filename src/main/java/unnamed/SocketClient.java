/*
 * Holds a target IP and port and opens a new TCP connection to them on each createSocket call. On
 * any failure it logs, closes the socket and returns null. A shared instance comes from a holder
 * class that is set up on first use, and the public constructor still allows separate instances.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.Nullable;

import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 远程Socket
 */
public class SocketClient {
    public String ipAddress;
    public int port;// 连接的端口号
    /**
     * Must be called before createSocket. With no address set, building the InetSocketAddress
     * throws, which is caught, and null is returned.
     */
    public void setAddress(String ip, int port) {
        this.ipAddress = ip;
        this.port = port;
    }
    @Nullable
    public Socket createSocket() {
        Socket socket = new Socket();
        try {
            Logs.info("SocketClient","getSocket() mIpAddress:"+this.ipAddress+",mPort:"+this.port);
            // Address reuse has to be set before connect to take effect.
            socket.setReuseAddress(true);
            // No timeout is passed, so connect blocks until the system gives up or succeeds.
            socket.connect(new InetSocketAddress(this.ipAddress,this.port));
        } catch (Exception e) {
            Logs.error("SocketClient","getSocket() exception:"+Log.getStackTraceString(e));
            StreamUtils.closeQuietly(socket);
            return null;
        }

        return socket;
    }

    public static class InstanceHolder {
        public static final SocketClient INSTANCE = new SocketClient();
        public static SocketClient getInstance() {
            return INSTANCE;
        }
    }
    public static SocketClient getInstance() {
        return SocketClient.InstanceHolder.getInstance();
    }

    public SocketClient() {
    }
    public void setPort(int port) {
        this.port = port;
    }
}
