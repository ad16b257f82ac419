/*
 * A pair of callbacks around a recording, each given the order id.
 */
package unnamed;

/**
 * Hears a recorder start and stop, with the order the recording belongs to (null if none).
 */
public interface RecordStateListener {
    void onRecordStart(String orderId);

    void onRecordStop(String orderId);
}
