/*
 * Builds a Cookie-header-style string from the store of the JVM-wide default cookie handler.
 */
package unnamed;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;

/**
 * Cookies of the app's HTTP sessions.
 */
public class CookieHelper {

    /**
     * "a=1; b=2" from the default CookieManager's store; empty when there is none.
     */
    public static String getCookies() {
        CookieHandler handler = CookieHandler.getDefault();
        // instanceof is also false for null, so an unset default handler gives an empty string
        // too.
        if (!(handler instanceof CookieManager)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (HttpCookie cookie : ((CookieManager) handler).getCookieStore().getCookies()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            // Only name and value are written, for every stored cookie whatever its host or path.
            sb.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        return sb.toString();
    }
}
