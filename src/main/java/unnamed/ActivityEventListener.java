/*
 * Callback interface with one method for each lifecycle step, where only the stop callback
 * receives a context.
 */
package unnamed;

import android.content.Context;

/**
 * The six lifecycle events of an activity: create, start, resume, pause, stop (with the
 * activity's context), destroy.
 */
public interface ActivityEventListener {

    void onCreated();

    void onStarted();

    void onResumed();

    void onPaused();

    void onStopped(Context context);

    void onDestroyed();
}
