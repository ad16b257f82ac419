/*
 * Per-thread mailbox: other threads post tasks and release wakeup. The owning thread, blocked on
 * wakeup while it waits on a gate, takes one permit and drains tasks with remove. forThread hands
 * out one queue per thread, and notifyGate releases a permit on every queue whose currentGate is
 * the given gate.
 */
package unnamed;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Semaphore;

/**
 * Tasks posted to one thread. While that thread waits on a TaskWaitingGate it runs them itself;
 * wakeup gets a permit for each posted task and for each notification of the gate it waits on.
 */
public final class ThreadTaskQueue {

    /**
     * Weak keys let a finished thread's queue be dropped once the thread is unreachable.
     * WeakHashMap is not thread-safe, so every access holds its lock.
     */
    private static final Map<Thread, ThreadTaskQueue> QUEUES = new WeakHashMap<>();

    /** The gate the thread waits on now, or null. */
    public volatile TaskWaitingGate currentGate;

    /**
     * It starts with no permits, so acquire blocks until a post or a gate notification. Permits
     * add up, and a permit from a notification finds no task, so remove can return null.
     */
    public final Semaphore wakeup = new Semaphore(0);

    private final ConcurrentLinkedQueue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static ThreadTaskQueue forThread(Thread thread) {
        synchronized (QUEUES) {
            ThreadTaskQueue queue = QUEUES.get(thread);
            if (queue == null) {
                queue = new ThreadTaskQueue();
                QUEUES.put(thread, queue);
            }
            return queue;
        }
    }

    /**
     * Wakes every thread that waits on the gate.
     */
    public static void notifyGate(TaskWaitingGate gate) {
        synchronized (QUEUES) {
            for (ThreadTaskQueue queue : QUEUES.values()) {
                if (queue.currentGate == gate) {
                    // The gate is compared by identity, so only queues whose thread waits on this
                    // very gate get a permit.
                    queue.wakeup.release();
                }
            }
        }
    }

    /**
     * Queues a task for the thread and wakes it if it waits.
     */
    public void post(Runnable task) {
        // The task is queued before the permit is released, so a thread woken by this call always
        // finds it.
        tasks.add(task);
        wakeup.release();
    }

    /**
     * The next queued task, or null.
     */
    public Runnable remove() {
        return tasks.poll();
    }
}
