/*
 * Declares three calls: one per message Bundle, one after a reconnect, and the sticky flag that
 * decides whether the reconnect call ever comes.
 */
package unnamed;

import android.os.Bundle;

/**
 * Hears the messages of the record process's channel; a sticky callback is kept across
 * reconnects and told onRebind.
 */
public interface ServiceCallback {
    void onRebind();

    void onMessage(Bundle bundle);

    boolean isSticky();
}
