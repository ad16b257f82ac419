package unnamed;

/**
 * onError gets the ErrorCodeException that the recording failed with.
 */
public interface TaskListener {
    void onStart();
    void onComplete(RecordResult result);
    void onError(ErrorCodeException exception);
    void onCancel();
}
