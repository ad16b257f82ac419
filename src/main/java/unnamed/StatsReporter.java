/*
 * Looks up the analytics logger on every call, so a logger registered after startup is used from
 * then on. Until one exists, the event and the map's own text go to the info log.
 */
package unnamed;

import android.util.Log;

import java.util.Map;

/**
 * Sends a statistics event with its arguments to the analytics component, or to the app log when
 * none is registered.
 */
public final class StatsReporter {

    public static void report(String event, Map<String, String> args) {
        AnalyticsLogger logger = ServiceLocator.getService(AnalyticsLogger.class);
        if (logger != null) {
            logger.logParams(event, args);
        } else {
            Log.i("StatsReporter", event + ": " + args);
        }
    }
}
