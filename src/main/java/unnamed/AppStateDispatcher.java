/*
 * Forwards each app lifecycle callback this remote service receives to every DefaultComponent that
 * ServiceLocator returns for "blmRemoteRecordService". All four callbacks loop over the same list,
 * in list order, so one component's callback finishes before the next one runs.
 */
package unnamed;

import android.os.Bundle;

import com.valdevia.remote.MultiProcessRecordService;
import com.valdevia.router.interfaces.annotation.RouterService;

import java.util.List;

@RouterService(interfaces = RemoteAppStateService.class, process = "blmRemoteRecordService", processServieClass = MultiProcessRecordService.class, singleton = true)
public class AppStateDispatcher extends RemoteAppStateServiceBase {

    /**
     * Fetched once, when the dispatcher is constructed, and reused by every callback below.
     */
    public final List<DefaultComponent> listeners = ServiceLocator.getAll(DefaultComponent.class, "blmRemoteRecordService");

    @Override
    public void onAgreePrivacy() {
        for (DefaultComponent listener : listeners) {
            listener.onAgreePrivacy();
        }
    }

    @Override
    public void onAppBackground() {
        for (DefaultComponent listener : listeners) {
            listener.onAppBackground();
        }
    }

    @Override
    public void onComponentAction(String action, Bundle bundleData) {
        for (DefaultComponent listener : listeners) {
            // Passes null as the first argument, so only the action name and bundle reach the
            // components.
            listener.onComponentAction(null, action, bundleData);
        }
    }

    @Override
    public void onAppForeground() {
        for (DefaultComponent listener : listeners) {
            listener.onAppForeground();
        }
    }

}
