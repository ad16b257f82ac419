package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

/**
 * A disposable container that can hold onto multiple other Disposables and allows releasing all of them
 * at any time by calling {@link #dispose()}, which also turns the
 * CompositeDisposable into a terminal state.
 * <p>
 * If the CompositeDisposable is in a disposed state, a {@link Disposable}
 * will be immediately disposed when {@link #add(Disposable)} is called.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Once set, no more disposables are added to the list.
     */
    public volatile boolean disposed;
    /**
     * Disposables list.
     */
    public List<Disposable> disposables;

    /**
     * The flag is checked again inside the lock because another thread may dispose between the two
     * reads. The list is detached under the lock but disposed outside it, so member callbacks
     * never run while this monitor is held.
     */
    @Override
    public void dispose() {
        // reentrancy safe and idempotent
        if (disposed) {
            return;
        }
        List<Disposable> freeMem;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            freeMem = disposables;
            disposables = null;
        }
        disposeAll(freeMem);
    }

    /**
     * Dispose all disposables in the list.
     *
     * @param freeMem disposables
     */
    public void disposeAll(List<Disposable> freeMem) {
        // Every member is disposed even if earlier ones throw. Each error is reported; a single
        // error is rethrown wrapped, several are thrown together as a CompositeException.
        if (freeMem == null) {
            // empty. nothing to do.
            return;
        }

        List<Throwable> freeErrors = null;
        for (Disposable sub : freeMem) {
            try {
                sub.dispose();
            } catch (Throwable ex) {
                Exceptions.reportError(ex);
                if (freeErrors == null) {
                    freeErrors = new ArrayList<>();
                }
                freeErrors.add(ex);
            }
        }
        if (freeErrors != null) {
            if (freeErrors.size() == 1) {
                throw ExceptionHelper.wrap(freeErrors.get(0));
            } else {
                throw new CompositeException(freeErrors);
            }
        }
    }

    /**
     * Once disposed, the argument is disposed at once and false is returned; the list is created
     * on the first add.
     */
    @Override
    public boolean add(Disposable disposable) {
        Objects.requireNonNull(disposable, "d is null");
        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List<Disposable> ds = disposables;
                    if (ds == null) {
                        ds = new LinkedList<>();
                        disposables = ds;
                    }
                    ds.add(disposable);
                    return true;
                }
            }
        }
        disposable.dispose();
        return false;
    }

    /**
     * Removes without disposing; false if disposed or the item is not held.
     */
    @Override
    public boolean delete(Disposable disposable) {
        Objects.requireNonNull(disposable, "Disposable item is null");
        if (disposed) {
            return false;
        }

        synchronized (this) {
            if (disposed) {
                return false;
            }

            List<Disposable> list = disposables;

            // if the list is null or doesn't contain the item then it wasn't added to this group
            // or the item was already removed
            if (list == null || !list.remove(disposable)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Disposes the item only when it was actually removed here.
     */
    @Override
    public boolean remove(Disposable disposable) {
        if (delete(disposable)) {
            disposable.dispose();
            return true;
        }
        return false;
    }
}
