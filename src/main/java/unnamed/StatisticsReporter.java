/*
 * Contract for sending a statistics event. reportFailure carries the same four fields as report,
 * but for a failed event.
 */
package unnamed;

/**
 * Reports a statistics event: its key, its action, a code and a message.
 */
public interface StatisticsReporter {

    void report(String key, String action, String code, String message);

    void reportFailure(String key, String action, String code, String message);
}
