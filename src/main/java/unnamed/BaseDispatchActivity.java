/*
 * Turns each lifecycle callback of an activity into an event sent through one ObserverWrapper,
 * built per activity from the activity itself and the shared ObserverRegistry.INSTANCE.
 */
package unnamed;

import android.content.Context;

/**
 * Forwards each lifecycle callback to the dispatcher as its matching EventType singleton.
 * onStopped ignores its context.
 */
public abstract class BaseDispatchActivity extends BaseActivity implements ActivityEventListener, EventOwner {
    /**
     * Created in the constructor and final, so it exists before any callback runs and every event
     * of this activity passes through the same wrapper.
     */
    public final ObserverWrapper dispatcher;

    public BaseDispatchActivity() {
        dispatcher = new ObserverWrapper(this, ObserverRegistry.INSTANCE);
    }

    @Override
    public void onCreated() {
        dispatcher.dispatch(EventType.CREATED.INSTANCE);
    }

    @Override
    public void onStarted() {
        dispatcher.dispatch(EventType.STARTED.INSTANCE);
    }

    @Override
    public void onResumed() {
        dispatcher.dispatch(EventType.RESUMED.INSTANCE);
    }

    @Override
    public void onPaused() {
        dispatcher.dispatch(EventType.PAUSED.INSTANCE);
    }

    @Override
    public void onStopped(Context context) {
        dispatcher.dispatch(EventType.STOPPED.INSTANCE);
    }

    @Override
    public void onDestroyed() {
        dispatcher.dispatch(EventType.DESTROYED.INSTANCE);
    }
}
