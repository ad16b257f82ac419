/*
 * Implements SessionState for one activity. The activity and the LayerManager passed in are stored
 * and returned as they are. The application, action provider and config are not stored: each is
 * fetched from the AppHost on every call.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityDelegate implements SessionState {

    public final Activity activity;
    public final AppHost delegate;
    public final LayerManager settings;

    public ActivityDelegate(AppHost delegate, Activity activity, LayerManager settings, Bundle savedInstanceState) {
        super();
        this.delegate = delegate;
        this.activity = activity;
        this.settings = settings;
    }

    @Override
    public LayerManager getSettings() {
        return settings;
    }

    @Override
    public Application getApplication() {
        // Forwarded on each call, so the result is whatever the host returns at that moment.
        return delegate.getApplication();
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public ActionProvider getActionProvider() {
        return delegate.getActionProvider();
    }

    @Override
    public AppConfig getConfig() {
        return delegate.getConfig();
    }
}
