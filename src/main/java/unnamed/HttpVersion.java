/*
 * Holds each HTTP version's name on the wire and looks a version up from such a name.
 */
package unnamed;

import java.util.Locale;

/**
 * HTTP protocol versions, by their name on the wire.
 */
public enum HttpVersion {
    HTTP_1_0("http/1.0"),
    HTTP_1_1("http/1.1"),
    HTTP_2("h2");

    public final String protocol;

    HttpVersion(String protocol) {
        this.protocol = protocol;
    }

    /**
     * Case-insensitive; null for null or an unknown name.
     */
    public static HttpVersion parse(String protocol) {
        if (protocol == null) {
            return null;
        }
        // Locale.US keeps lower-casing independent of the device locale. For example, " HTTP/1.1 "
        // becomes "http/1.1" and gives HTTP_1_1, but "HTTP/2" gives null because HTTP_2's name is
        // "h2".
        String p = protocol.trim().toLowerCase(Locale.US);
        for (HttpVersion v : values()) {
            if (v.protocol.equals(p)) {
                return v;
            }
        }
        return null;
    }
}
