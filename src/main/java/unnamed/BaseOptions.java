/*
 * lock only sets the flag and returns this for chaining; nothing here clears it.
 */
package unnamed;

/**
 * Options that can be locked: a locked object is shared and no longer changed.
 */
public abstract class BaseOptions {
    protected boolean isLocked;

    public BaseOptions lock() {
        isLocked = true;
        return this;
    }

    public boolean isLocked() {
        return isLocked;
    }
}
