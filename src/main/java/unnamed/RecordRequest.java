/*
 * Describes one recording and holds outcome fields that other threads set while it runs. onStart
 * marks the request started and then lets the base class notify listeners. onResult and onCancel
 * only store their values. notifyError stores the error and then sends it as an event.
 */
package unnamed;

/**
 * A request to record audio: its priority (a running recording gives way only to a strictly
 * higher one), encoding (1: AMR), output format (1: a file), file path (empty: a name from the id)
 * and timeout (0: none). It keeps its outcome: the result, whether it was cancelled, or the error.
 */
public class RecordRequest extends BaseEventSource {

    public int priority;
    /**
     * Set by the field initialisers. The constructor does not touch encodeType or outputFormat.
     */
    public int encodeType = 1;
    public int outputFormat = 1;
    public String filePath;
    public long timeoutMillis;

    public volatile boolean started;
    /**
     * The outcome fields are volatile, so a write from one thread is seen by readers on another
     * without locking.
     */
    public volatile RecordResult result;
    public volatile boolean cancelled;
    public volatile ErrorCodeException error;

    public RecordRequest(int priority, String filePath, long timeoutMillis) {
        this.priority = priority;
        this.filePath = filePath;
        this.timeoutMillis = timeoutMillis;
    }

    public int getPriority() {
        return priority;
    }

    public int getEncodeType() {
        return encodeType;
    }

    public int getOutputFormat() {
        return outputFormat;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    @Override
    public void onStart() {
        // Set before super.onStart, so listeners woken by it already see started as true.
        started = true;
        super.onStart();
    }

    public void onResult(RecordResult result) {
        this.result = result;
    }

    public void onCancel() {
        cancelled = true;
    }

    public void notifyError(ErrorCodeException error) {
        // The error is stored first, so a listener that reads it during onEvent finds it set.
        this.error = error;
        onEvent(error);
    }
}
