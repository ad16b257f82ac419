/*
 * Lazily creates and initializes an OaidClient on the first call with a non-null context, and
 * caches whether it reported support. Later calls reuse that client and return its OAID only while
 * both the cached flag and the client's isSupported hold; otherwise they return null.
 */
package unnamed;

import android.content.Context;

public class OaidProvider implements IdProvider {
    public OaidClient oaidClient;
    public boolean initialized = false;
    public boolean supported = false;

    @Override
    public String getOaid(Context context) {
        if (context == null) {
            return null;
        }
        if (!initialized) {
            oaidClient = new OaidClient();
            int result = oaidClient.initialize(context, null);
            if (result == OaidClient.SUPPORTED) {
                supported = true;
            } else {
                supported = false;
            }

            initialized = true;
        }
        Log2.debug("getOAID", "isSupported", supported);
        if (supported && oaidClient.isSupported()) {
            return oaidClient.getOaid();
        } else {
            return null;
        }
    }
}
