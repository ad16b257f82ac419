/*
 * Static entry points to the shared lifecycle manager and logger instances. The add and remove
 * methods ignore a null argument, so callers can pass null without checking it.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class SdkFacade {
    @NonNull
    public static ActivityLifecycle getLifecycle() {
        return ActivityLifecycleManager.getInstance();
    }

    /**
     * Unregisters from the same manager instance that addListener registers with.
     */
    public static void removeListener(@Nullable ActivityLifecycle.Listener listener) {
        if (listener == null) {
            return;
        }

        ActivityLifecycleManager.getInstance().unregister(listener);
    }

    /**
     * The handler is added to the same LoggerManager instance that getLogger returns.
     */
    public static void addHandler(@Nullable Logger.Handler handler) {
        if (handler == null) {
            return;
        }

        LoggerManager.getInstance().addHandler(handler);
    }

    @NonNull
    public static Logger getLogger() {
        return LoggerManager.getInstance();
    }

    public static void addListener(@Nullable ActivityLifecycle.Listener listener) {
        if (listener == null) {
            return;
        }

        ActivityLifecycleManager.getInstance().register(listener);
    }
}
