/*
 * Single-method change notice. It carries no argument, so the receiver must read the new state
 * from the task.
 */
package unnamed;

/**
 * Told by a DataSourceTask when its state changes.
 */
public interface TaskCallback {
    void onChanged();
}
