/*
 * Returns the device OAID through OaidHelper. It returns null when the context is null or the
 * helper reports no support, and it logs the support result on each call.
 */
package unnamed;

import android.content.Context;

public class OaidSupplier implements IdProvider {
    @Override
    public String getIdentifier(Context context) {
        if(context == null){
            return null;
        }
        boolean supported = OaidHelper.isSupported();
        Log2.log("getOAID","isSupported",supported);
        if(!supported){
            return null;
        }
        return OaidHelper.getOaid(context);
    }
}
