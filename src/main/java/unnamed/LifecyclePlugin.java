/*
 * Lists the app and activity lifecycle hooks that a plugin can receive. Every method has an empty
 * or default body, so an implementation overrides only the hooks it needs.
 */
package unnamed;

import android.content.Intent;

/**
 * A plugin that hears the app's and the current activity's lifecycle. Each callback is optional.
 */
public interface LifecyclePlugin {

    default void onCreate() {
    }

    default void onAttach() {
    }

    /**
     * Defaults to true, so a plugin is enabled unless it overrides this.
     */
    default boolean isEnabled() {
        return true;
    }

    default void onAppCreate() {
    }

    default void onAppForeground() {
    }

    default void onAppResume() {
    }

    default void onAppBackground() {
    }

    default void onActivityCreated() {
    }

    default void onActivityStart() {
    }

    /**
     * Receives the activity result's request code, result code and data intent.
     */
    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    default void onNewIntent(Intent intent) {
    }

    default void onPause() {
    }

    default void onLeave() {
    }

    default void onStop() {
    }

    default void onDetach() {
    }

    default void onDestroy() {
    }
}
