/*
 * Checked exception that wraps the cause of a failed peer trust check with a fixed message;
 * trustChecked starts false.
 */
package unnamed;

/**
 * 对端不被本地设备的信任域信任
 */
public class UntrustedPeerException extends Exception {

    public boolean trustChecked = false;

    public UntrustedPeerException(Throwable t) {
        super("Peer not trusted by any of the system trust managers.", t);
    }

    public boolean isTrustChecked() {
        return trustChecked;
    }
}
