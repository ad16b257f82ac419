/*
 * Forwards each main-component event and its fields to the AnalyticsLogger found through
 * ServiceLocator, as one logParams call.
 */
package unnamed;

import java.util.Map;

/**
 * Hands the main component's events to the analytics log.
 */
public class AlcMainComponentImpl implements AlcMainComponent {

    @Override
    public void v(String event, Map<String, String> params) {
        AnalyticsLogger logger = ServiceLocator.getService(AnalyticsLogger.class);
        // With no logger registered, the event is dropped silently.
        if (logger != null) {
            logger.logParams(event, params);
        }
    }
}
