package unnamed;

/**
 * Told by a Task2 when its state changes.
 */
public interface TaskCallback {
    void onChanged();
}
