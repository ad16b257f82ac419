/*
 * Every handler has an empty default, so an implementation overrides only the app-wide events it
 * needs: privacy consent, moves to foreground or background, and named actions with a Bundle.
 */
package unnamed;

import android.os.Bundle;

/**
 * A component of the app that hears app-wide events. Each event is optional.
 */
public interface DefaultComponent {

    default void onAgreePrivacy() {
    }

    default void onAppForeground() {
    }

    default void onAppBackground() {
    }

    /**
     * context is null where no component context exists (another process).
     */
    default void onComponentAction(AppHost context, String action, Bundle data) {
    }
}
