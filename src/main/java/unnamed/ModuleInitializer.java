/*
 * initModules adds one listener to the activity lifecycle tracker. When the app comes to the
 * foreground or goes to the background, the listener reports a DataEvent with the key "app_state"
 * and the value "foreground" or "background" to the monitor. The per-activity callbacks do
 * nothing. Each call adds one more listener, so calling initModules twice reports every change
 * twice.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

/**
 * Starts the monitor's modules: the app's foreground and background changes are reported as
 * data events.
 */
public class ModuleInitializer {

    public static void initModules() {
        ActivityLifecycleTracker.getInstance().addListener(new ForegroundListener() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onForeground() {
                // The report is made on whatever thread the tracker calls the listener on.
                Monitor.INSTANCE.reportData(new DataEvent("app_state", "foreground"));
            }

            @Override
            public void onBackground() {
                Monitor.INSTANCE.reportData(new DataEvent("app_state", "background"));
            }
        });
    }
}
