/*
 * Five callbacks mirror single activity lifecycle steps, and two more report the app as a whole
 * moving to the foreground or background.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hears the activities of the app and its change into foreground and background.
 */
public interface ForegroundListener {

    void onActivityCreated(Activity activity, Bundle savedInstanceState);

    void onActivityDestroyed(Activity activity);

    void onActivityPaused(Activity activity);

    void onActivityResumed(Activity activity);

    void onActivitySaveInstanceState(Activity activity, Bundle outState);

    void onForeground();

    void onBackground();
}
