package unnamed;

import android.content.Context;

/**
 * Forwards each lifecycle callback to the dispatcher as its matching EventType singleton.
 * onEventFive ignores its context.
 */
public abstract class BaseDispatchActivity extends BaseActivity implements ActivityEventListener, EventOwner {
    public final ObserverWrapper dispatcher;

    public BaseDispatchActivity() {
        // The dispatcher is built with this activity as owner and the shared registry instance.
        dispatcher = new ObserverWrapper(this, ObserverRegistry.INSTANCE);
    }

    @Override
    public void onEventOne() {
        dispatcher.dispatch(EventType.EVENT_ONE.INSTANCE);
    }

    @Override
    public void onEventTwo() {
        dispatcher.dispatch(EventType.EVENT_TWO.INSTANCE);
    }

    @Override
    public void onEventThree() {
        dispatcher.dispatch(EventType.EVENT_THREE.INSTANCE);
    }

    @Override
    public void onEventFour() {
        dispatcher.dispatch(EventType.EVENT_FOUR.INSTANCE);
    }

    @Override
    public void onEventFive(Context context) {
        dispatcher.dispatch(EventType.EVENT_FIVE.INSTANCE);
    }

    @Override
    public void onEventSix() {
        dispatcher.dispatch(EventType.EVENT_SIX.INSTANCE);
    }
}
