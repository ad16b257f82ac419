/*
 * Wraps a fixed-size thread pool and keeps one entry per submitted task, so it can say whether
 * work remains and cancel all of it. execute adds the entry before submitting. The task's finally
 * removes the entry when the task ends, and cancelAll removes it at once. Tasks start in
 * submission order, and with one thread they also run one at a time.
 */
package unnamed;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks in order on a fixed number of worker threads; cancelAll() drops the queued ones and
 * interrupts the running one; busy while a task is queued or running.
 */
public class SerialExecutor {

    private final ThreadPoolExecutor pool;
    /**
     * Copy-on-write, so cancelAll can iterate while worker threads remove finished entries.
     */
    private final List<Entry> entries = new CopyOnWriteArrayList<>();

    private static final class Entry {
        Future<?> future;
    }

    public SerialExecutor(int threads) {
        // Core and maximum size are equal and the queue is unbounded, so there are exactly threads
        // workers and extra tasks wait in order. Daemon threads do not keep the JVM alive.
        pool = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), r -> {
            Thread t = new Thread(r, "tts-serial");
            t.setDaemon(true);
            return t;
        });
    }

    private void finish(Entry entry) {
        entries.remove(entry);
    }

    public void execute(final Runnable task) {
        final Entry entry = new Entry();
        // Added before submitting, so isBusy is already true when execute returns, even before the
        // task starts.
        entries.add(entry);
        entry.future = pool.submit(() -> {
            try {
                task.run();
            } finally {
                // Removed in finally, so a task that throws no longer counts as busy.
                finish(entry);
            }
        });
    }

    public boolean isBusy() {
        return !entries.isEmpty();
    }

    public void cancelAll() {
        for (Entry entry : entries) {
            if (entry.future != null) {
                // cancel(true) keeps queued tasks from ever starting and interrupts a running one,
                // which stops only if the task responds to interruption.
                entry.future.cancel(true);
            }
            finish(entry);
        }
    }
}
