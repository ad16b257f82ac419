/*
 * Displayable content: readiness check, callback listener, and display into a FrameLayout.
 */
package unnamed;

import android.widget.FrameLayout;

public interface AdContainer {

    void show(FrameLayout container);

    void setListener(AdCallback listener);

    boolean isReady();
}
