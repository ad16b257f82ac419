/*
 * Moves request callbacks onto the thread of a given Handler. postStart registers the listener in
 * a map keyed by the request, progress events look it up there, and finish removes it and sends
 * the final event. Result and error events take their listener directly instead. Every event goes
 * through deliver, which checks the cancel flag when the event runs, not when it is posted, so a
 * cancel made in between still drops the event.
 */
package unnamed;

import android.os.Handler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Posts the events of requests to their listeners on the handler's thread. A request's listener
 * is known from postStart until finish; a cancelled request gets nothing more.
 */
public class ResponseDelivery {

    public final Handler handler;
    /**
     * A ConcurrentHashMap, so entries can be added and removed from several threads without
     * external locking.
     */
    public final Map<BaseConfig, ResponseListener> listeners = new ConcurrentHashMap<>();

    public ResponseDelivery(Handler handler) {
        this.handler = handler;
    }

    public void postStart(final BaseConfig request, final ResponseListener listener) {
        if (listener == null) {
            return;
        }
        listeners.put(request, listener);
        deliver(request, () -> listener.onStart(request));
    }

    public <T extends ResponseParser> void postResult(final ResponseListener<T> listener, final BaseConfig request, final T result) {
        if (listener == null) {
            return;
        }
        deliver(request, () -> listener.onSuccess(result));
    }

    public void postError(final ResponseListener listener, final BaseConfig request, final NetworkException exception) {
        if (listener == null) {
            return;
        }
        deliver(request, () -> listener.onFailure(request, exception));
    }

    public void postProgress(final BaseConfig request, final long current, final long total) {
        // Progress reaches only a listener that postStart registered and that finish or cancel has
        // not yet removed.
        final ResponseListener listener = listeners.get(request);
        if (listener == null) {
            return;
        }
        deliver(request, () -> listener.onProgress(request, current, total));
    }

    /**
     * Marks the request cancelled and forgets its listener.
     */
    public void cancel(BaseConfig request) {
        request.canceled = true;
        listeners.remove(request);
    }

    public void finish(final BaseConfig request) {
        // Removing first means a second finish finds no listener and sends nothing, so onFinish
        // comes at most once per postStart.
        final ResponseListener listener = listeners.remove(request);
        if (listener == null) {
            return;
        }
        deliver(request, () -> listener.onFinish(request));
    }

    /**
     * Runs the event on the handler's thread unless the request is cancelled by then.
     */
    private void deliver(final BaseConfig request, final Runnable event) {
        handler.post(() -> {
            if (!request.isCanceled()) {
                event.run();
            }
        });
    }
}
