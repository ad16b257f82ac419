/*
 * Reporter that writes each report at info level under the tag "Monitor"; nothing is sent or kept.
 */
package unnamed;

import android.util.Log;

/**
 * The monitor's reporter: each report goes to the Android log.
 */
public class DefaultReporter implements Reporter {

    private static final String TAG = "Monitor";

    @Override
    public void reportJson(String json) {
        Log.i(TAG, json);
    }

    @Override
    public void reportPageEvent(PageEventReport event) {
        // String.valueOf logs "null" for a null event instead of throwing.
        Log.i(TAG, String.valueOf(event));
    }

    @Override
    public void reportData(DataEvent event) {
        Log.i(TAG, String.valueOf(event));
    }
}
