/*
 * Copy-on-write options. After autoClone, mutable hands each change a fresh unlocked clone, so the
 * shared locked instance stays as it was. Without auto-clone, a locked instance rejects changes.
 */
package unnamed;

/**
 * Request options that clone themselves: once auto-clone is on, a change goes to a copy.
 */
public abstract class RequestOptionsBase extends BaseOptions implements Cloneable {
    protected boolean isAutoCloneEnabled;

    /** Locks these options; later changes are made on clones. */
    public RequestOptionsBase autoClone() {
        isAutoCloneEnabled = true;
        lock();
        return this;
    }

    @Override
    public RequestOptionsBase clone() {
        try {
            RequestOptionsBase copy = (RequestOptionsBase) super.clone();
            // A clone starts unlocked and without auto-clone, so later changes apply to the clone
            // itself instead of cloning again.
            copy.isLocked = false;
            copy.isAutoCloneEnabled = false;
            return copy;
        } catch (CloneNotSupportedException e) {
            // This cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    /** The object to change: a clone under auto-clone; a locked one can't be changed. */
    protected RequestOptionsBase mutable() {
        if (isAutoCloneEnabled) {
            return clone();
        }
        if (isLocked) {
            throw new IllegalStateException("You cannot modify locked options, consider clone()");
        }
        return this;
    }
}
