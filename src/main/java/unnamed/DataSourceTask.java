/*
 * Base for a source task: a subclass acts in onStart and onStop and reports its state through
 * updateState. The constructor makes the handler once on the given looper, for subclasses to post
 * work on. Readiness passes from isReady to isTargetState to isEnabled, so overriding isEnabled
 * alone changes all three. By default a task is never ready.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;

/**
 * A data-source task run by TaskScheduler on a handler of the given looper. It keeps its state
 * (-1 until the first change) and calls the callback when the state changes; it is ready while it
 * is in its target state.
 */
public abstract class DataSourceTask {

    /**
     * Both fields start at -1, so an updateState(-1) as the first call does not notify.
     */
    public int state = -1;
    public int previousState = -1;
    public TaskCallback callback;
    public AmapLooper looper;
    public AmapHandler handler;

    /**
     * Minimum time between location updates, in milliseconds.
     */
    public long minTime = 1000;

    public DataSourceTask(AmapLooper looper, TaskCallback callback) {
        this.looper = looper;
        this.callback = callback;
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
    }

    public void start() {
        onStart();
    }

    public void stop() {
        onStop();
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public boolean isReady() {
        return isTargetState();
    }

    public boolean isTargetState() {
        return isEnabled();
    }

    public boolean isEnabled() {
        return false;
    }

    /**
     * Sets the state and tells the callback only when it changed.
     */
    public void updateState(int newState) {
        // States 1, 1, 2 notify twice, at the first 1 and at 2; a null callback throws
        // NullPointerException on the first change.
        state = newState;
        if (previousState != state) {
            callback.onChanged();
        }
        previousState = state;
    }
}
