/*
 * Passes every runnable straight on to TaskExecutor's shared instance.
 */
package unnamed;

/**
 * Shared background pool for downloads, uploads and file work.
 */
public class AsyncExecutor {

    public static void execute(Runnable runnable) {
        TaskExecutor.getInstance().execute(runnable);
    }
}
