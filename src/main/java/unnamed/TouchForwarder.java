/*
 * Turns any incoming event into a synthetic tap at the event's position, for the view passed in.
 */
package unnamed;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.valdevia.ajx3.views.AmapAjxView;

/**
 * Hands a tap on a window to the page view inside it, as a press and release at the same point.
 */
public class TouchForwarder {

    public static void forward(MotionEvent event, AmapAjxView view) {
        // Both events use the same down and event time, so the view sees a zero-length press. The
        // meta state is 0, so no modifier keys are set.
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, event.getX(), event.getY(), 0);
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, event.getX(), event.getY(), 0);
        // Down is dispatched before up so the view sees a complete gesture. Recycling comes only
        // after both dispatches, and the events must not be touched after recycle.
        view.dispatchTouchEvent(down);
        view.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
    }
}
