/*
 * Gives the main thread as an RxJava scheduler. The executor behind it is the main-looper
 * Handler's post, so the work of every worker runs on the main thread. post sends a Runnable to
 * the same Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * The main thread, as an RxJava scheduler and for posting.
 */
public class MainThread extends Scheduler {

    private static final MainThread MAIN = new MainThread();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Schedulers.from turns handler::post into an Executor. The boolean that post returns is
     * dropped.
     */
    private final Scheduler scheduler = Schedulers.from(handler::post);

    public static MainThread main() {
        return MAIN;
    }

    public void post(Runnable task) {
        handler.post(task);
    }

    @Override
    public Worker createWorker() {
        // Each worker comes from the wrapped executor scheduler, so delayed and periodic work also
        // ends up in handler posts.
        return scheduler.createWorker();
    }
}
