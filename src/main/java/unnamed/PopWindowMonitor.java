/*
 * Records the view of each shown pop-up under its page path, one view per path, with all access
 * synchronized on the singleton.
 */
package unnamed;

import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Knows which pop-up windows are shown now, by page path.
 */
public class PopWindowMonitor {

    private static final PopWindowMonitor INSTANCE = new PopWindowMonitor();

    private final Map<String, View> shown = new LinkedHashMap<>();

    public static PopWindowMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void onPopWindowShow(String path, View view, Object data) {
        // A later window on the same path replaces the earlier one; the data argument is not kept.
        shown.put(path, view);
    }

    public synchronized void onPopWindowClose(String path, View view) {
        // An identity check, so closing an older, replaced view leaves the newer one recorded.
        if (shown.get(path) == view) {
            shown.remove(path);
        }
    }

    public synchronized boolean isShowing(String path) {
        return shown.containsKey(path);
    }
}
