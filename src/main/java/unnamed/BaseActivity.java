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
        onEventOne();
    }

    @Override
    protected void onStart() {
        super.onStart();
        onEventTwo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onEventThree();
    }

    @Override
    protected void onPause() {
        onEventFour();
        super.onPause();
    }

    @Override
    protected void onStop() {
        onEventFive(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        onEventSix();
        super.onDestroy();
    }
}
