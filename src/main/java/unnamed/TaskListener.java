package unnamed;

/**
 * onData gets an ErrorCodeException, not a data payload.
 */
public interface TaskListener {
    void onStart();
    void onComplete(RecordResult result);
    void onData(ErrorCodeException exception);
    void onCancel();
}
