/*
 * Declares, as an interface only, the objects a host passes to its components. Implementations
 * decide where each one comes from, and callers reach all of them through one reference.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * What the host hands the app's components: the application, its context, the action provider
 * and the app's configuration.
 */
public interface AppHost {

    Application getApplication();

    Context getContext();

    ActionProvider getActionProvider();

    AppConfig getConfig();
}
