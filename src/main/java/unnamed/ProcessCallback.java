/*
 * Two hooks, one invoked when a process starts and one when it finishes.
 */
package unnamed;

public interface ProcessCallback {
    void onStarted();
    void onFinished();
}
