package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' Task: the outcome of an asynchronous call. Here the call has already
 * ended when the task is made, so each listener runs at once on the caller's thread.
 */
public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    /** A task that ended with result, or failed with exception when that is not null. */
    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /**
     * Play services delivers listeners on the main thread instead, even for a task already
     * complete.
     */
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
