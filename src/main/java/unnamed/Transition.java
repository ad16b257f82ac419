/*
 * Transition contract: transition gets the new resource and an adapter for setting a Drawable. Its
 * return tells the caller whether it still has to set the resource itself.
 */
package unnamed;

import android.graphics.drawable.Drawable;

/**
 * Puts a new resource on a view, e.g. with a fade; false when it did not and the target should.
 */
public interface Transition<R> {

    boolean transition(R current, ViewAdapter adapter);

    /** The view side a transition works on. */
    interface ViewAdapter {
        void setDrawable(Drawable drawable);
    }
}
