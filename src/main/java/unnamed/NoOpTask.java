/*
 * A Runnable whose run has no effect, for places that require a task.
 */
package unnamed;

public class NoOpTask implements Runnable {
    @Override
    public void run() {
        // do nothing
    }
}
