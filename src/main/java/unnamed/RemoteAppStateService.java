/*
 * Callbacks for privacy consent, foreground and background changes, and named component actions
 * that carry a Bundle.
 */
package unnamed;

import android.os.Bundle;

/**
 * App-state events handed to a process other than the main one.
 */
public interface RemoteAppStateService {

    void onAgreePrivacy();

    void onAppBackground();

    void onAppForeground();

    void onComponentAction(String action, Bundle bundleData);
}
