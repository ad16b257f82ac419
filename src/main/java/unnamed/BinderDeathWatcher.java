package unnamed;

import android.os.IBinder;

/**
 * Watches a binder's death notification and invokes a callback.
 */
public class BinderDeathWatcher implements IBinder.DeathRecipient {

    public final IBinder binder;
    public final BinderDeathCallback callback;

    public BinderDeathWatcher(IBinder binder, BinderDeathCallback callback) {
        this.binder = binder;
        this.callback = callback;
    }

    @Override
    public void binderDied() {
        // Unlinking first keeps this recipient from staying attached after the binder is gone;
        // with a null callback it only unlinks.
        binder.unlinkToDeath(this, 0);
        if (callback != null) {
            callback.onDeath();
        }
    }
}
