package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * The source of the app's configuration.
 */
public interface AppContext2 {

    Application getApplication();

    Context getContext();

    ActionProvider getActionProvider();

    AppConfig getConfig();
}
