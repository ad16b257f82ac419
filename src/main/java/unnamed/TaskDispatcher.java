/*
 * A single shared instance reached through getInstance. execute hands each task to the main
 * thread's post and does not run it on the calling thread.
 */
package unnamed;

/**
 * Runs tasks on the main thread, after whatever the main thread is doing now.
 */
public class TaskDispatcher {

    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        MainThread.main().post(task);
    }
}
