package unnamed;

import android.content.Context;

/**
 * The six lifecycle events of an activity: create, start, resume, pause, stop (with the
 * activity's context), destroy.
 */
public interface ActivityEventListener {

    void onEventOne();

    void onEventTwo();

    void onEventThree();

    void onEventFour();

    void onEventFive(Context context);

    void onEventSix();
}
