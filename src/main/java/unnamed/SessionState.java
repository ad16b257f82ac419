/*
 * Read-only view of one page session; getSettings hands out the session's LayerManager.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

/**
 * The state of the page session that an AppContext hands out.
 */
public interface SessionState {

    LayerManager getSettings();

    Application getApplication();

    Activity getActivity();

    ActionProvider getActionProvider();

    AppConfig getConfig();
}
