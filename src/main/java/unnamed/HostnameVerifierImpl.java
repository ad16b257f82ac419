/*
 * Ignores the hostname passed in and asks the platform's default verifier whether the session's
 * certificate matches the fixed host, so the same name is checked whatever address was connected
 * to.
 */
package unnamed;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks the peer certificate against a fixed host (the request's Host header) instead of the
 * host of the URL.
 */
public class HostnameVerifierImpl implements HostnameVerifier {

    public final String host;

    public HostnameVerifierImpl(String host) {
        this.host = host;
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
    }
}
