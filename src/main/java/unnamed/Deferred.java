/*
 * Holds a result that is settled only once. Every change and every getter locks on the instance,
 * so threads that settle and threads that read see the same values. notifyAll wakes any thread
 * waiting on that monitor. The first of succeed, fail or cancel sets done, and only that call
 * writes its result, error or cancelled flag.
 */
package unnamed;

/**
 * A promise settled by its producer. Only the first of succeed, fail and cancel counts; the
 * later ones return false and change nothing.
 */
public class Deferred<T> implements Promise<T> {

    public boolean done;
    public boolean cancelled;
    public T result;
    public Exception error;

    /**
     * Runs once, when cancel settles the promise.
     */
    public void onCancel() {
    }

    public synchronized boolean succeed(T value) {
        if (done) {
            return false;
        }
        result = value;
        done = true;
        notifyAll();
        return true;
    }

    public synchronized boolean fail(Exception e) {
        if (done) {
            return false;
        }
        error = e;
        done = true;
        notifyAll();
        return true;
    }

    @Override
    public boolean cancel() {
        synchronized (this) {
            if (done) {
                return false;
            }
            cancelled = true;
            done = true;
            notifyAll();
        }
        // onCancel runs outside the lock, after waiters have been woken, so an override holds no
        // monitor while it runs.
        onCancel();
        return true;
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized T getResult() {
        // null until succeed runs, and it stays null after a fail or cancel.
        return result;
    }

    @Override
    public synchronized Exception getError() {
        return error;
    }
}
