/*
 * Holds volume, timeout and state values for an event source and passes start, state-change and
 * event callbacks on to a set of RequestInfo listeners. The set is a CopyOnWriteArraySet, so a
 * listener can be added while a callback loop runs without a ConcurrentModificationException. Each
 * loop sees the listeners present when it began. Adding the same listener twice keeps one copy,
 * and a null listener is refused with false.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArraySet;

public abstract class BaseEventSource extends RecordTaskInfo implements RequestInfo {
    public double volume;
    /**
     * Starts at 2 and is returned unchanged by getTimeoutMs; nothing in this class changes it.
     */
    public long timeoutMs = 2L;
    public int state;
    public CopyOnWriteArraySet<RequestInfo> listeners = new CopyOnWriteArraySet<>();

    public void setVolume(double volume) {
        this.volume = volume;
    }

    public boolean addListener(RequestInfo listener) {
        if (listener != null) {
            return this.listeners.add(listener);
        }
        return false;
    }

    public int getState() {
        return this.state;
    }

    @Override
    public void onStateChanged(int state) {
        if (!this.listeners.isEmpty()) {
            for (RequestInfo listener : this.listeners) {
                listener.onStateChanged(state);
            }
        }
    }

    @Override
    public void onEvent(ErrorCodeException error) {
        if (!this.listeners.isEmpty()) {
            for (RequestInfo listener : this.listeners) {
                listener.onEvent(error);
            }
        }
    }

    public double getVolume() {
        return this.volume;
    }

    @Override
    public void onStart() {
        if (!this.listeners.isEmpty()) {
            for (RequestInfo listener : this.listeners) {
                listener.onStart();
            }
        }
    }

    public long getTimeoutMs() {
        return this.timeoutMs;
    }

    public void setState(int state) {
        this.state = state;
    }
}
