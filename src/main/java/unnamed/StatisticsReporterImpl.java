/*
 * Writes statistics events to the Android log under one tag, joining key, action, code and message
 * with single spaces. report logs at info level and reportFailure at warning level, so failures
 * can be filtered out of the log by level.
 */
package unnamed;

import android.util.Log;

/**
 * StatisticsReporter that writes each event to Android's log under "Statistics".
 */
public class StatisticsReporterImpl implements StatisticsReporter {

    private static final String TAG = "Statistics";

    @Override
    public void report(String key, String action, String code, String message) {
        Log.i(TAG, key + " " + action + " " + code + " " + message);
    }

    @Override
    public void reportFailure(String key, String action, String code, String message) {
        Log.w(TAG, key + " " + action + " " + code + " " + message);
    }
}
