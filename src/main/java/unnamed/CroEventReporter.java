/*
 * Singleton that turns CRO outcomes into tracking maps and hands them to CroManager.reportParams.
 * Every map carries event, orderId and code. The reported flag limits the unavailable event until
 * it is set back to false.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports CRO events of an order to the host's event tracking: activated, unavailable (once per
 * order) and errors (1 low memory, 7 model file missing; init error 2 no city).
 */
public class CroEventReporter {

    private static final CroEventReporter INSTANCE = new CroEventReporter();

    /**
     * Whether this order's unavailability was already reported; reset on a new order.
     */
    public volatile boolean reported;

    public static CroEventReporter getInstance() {
        return INSTANCE;
    }

    private void report(String event, String orderId, int code) {
        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        // A null order id is sent as an empty string, as reportInitError always does.
        // reportError(null, 7) sends croError with an empty orderId and code 7.
        params.put("orderId", orderId == null ? "" : orderId);
        params.put("code", String.valueOf(code));
        CroManager.getInstance().reportParams(params);
    }

    public void reportActivated(String orderId) {
        report("croActivated", orderId, 0);
    }

    public void reportUnavailable(String orderId) {
        // The flag is set before reporting and never cleared in this class, so only the first call
        // sends, and later calls return even for another order id.
        if (reported) {
            return;
        }
        reported = true;
        // Unavailability always carries code -1, and activation always carries 0.
        report("croUnavailable", orderId, -1);
    }

    public void reportError(String orderId, int code) {
        report("croError", orderId, code);
    }

    public void reportInitError(int code) {
        report("croInitError", null, code);
    }
}
