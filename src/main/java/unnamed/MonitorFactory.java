/*
 * Makes a connectivity LifecycleListener for a context, which reports through the given callback.
 */
package unnamed;

import android.content.Context;

/**
 * Makes the connectivity monitor of a request manager.
 */
public interface MonitorFactory {
    LifecycleListener create(Context context, LifecycleListener.ConnectivityCallback listener);
}
