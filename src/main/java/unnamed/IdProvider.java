/*
 * A single source of the device's OAID, which callers query with a Context.
 */
package unnamed;

import android.content.Context;

/**
 * Gives the device's open anonymous id (OAID), or null where the device has none.
 */
public interface IdProvider {

    // The OAID is read under two names: an implementation gives one, and the other answers the
    // same.
    default String getOaid(Context context) {
        return getIdentifier(context);
    }

    default String getIdentifier(Context context) {
        return getOaid(context);
    }
}
