/*
 * Each event runs after super on the way up (create, start, resume) and before super on the way
 * down (pause, stop, destroy), so listeners see the activity while it is still live. onStopped is
 * the one event given the activity itself.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * An activity that turns its lifecycle into the six events of ActivityEventListener.
 */
public abstract class BaseActivity extends Activity implements ActivityEventListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreated();
    }

    @Override
    protected void onStart() {
        super.onStart();
        onStarted();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumed();
    }

    @Override
    protected void onPause() {
        onPaused();
        super.onPause();
    }

    @Override
    protected void onStop() {
        onStopped(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        onDestroyed();
        super.onDestroy();
    }
}
