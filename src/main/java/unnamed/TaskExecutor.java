/*
 * One shared pool serves both execute and the RxJava scheduler from get, so Rx work and plain
 * tasks run on the same threads.
 */
package unnamed;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background pool for I/O work, also usable as an RxJava scheduler.
 */
public class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    /**
     * A cached pool starts a thread whenever none is idle and reuses idle ones, so the thread
     * count has no fixed bound. All threads carry the same name.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "task-executor");
        // Daemon threads do not keep the JVM from exiting.
        t.setDaemon(true);
        return t;
    });
    private final Scheduler scheduler = Schedulers.from(pool);

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public static Scheduler get() {
        return INSTANCE.scheduler;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }
}
