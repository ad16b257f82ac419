/*
 * Lets a thread wait for a signal while still running tasks from its own ThreadTaskQueue instead
 * of blocking idle. markDone releases one permit on signal and notifies the queue. await and
 * tryAwait each consume one permit, and while waiting they install this gate as the queue's
 * currentGate and restore the previous gate afterwards, so waits can nest.
 */
package unnamed;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * 任务等待门  配合ThreadTaskQueue使用
 */
public class TaskWaitingGate {
    /**
     * Starts with no permits, so a wait ends only after markDone. Each markDone lets one wait
     * succeed.
     */
    public Semaphore signal = new Semaphore(
            0 /*没有信号*/,
            false
    );

    /**
     * 发出完成信号
     */
    public void markDone() {
        signal.release();
        ThreadTaskQueue.notifyGate(this);
    }

    public boolean tryAwait(long timeout, TimeUnit unit) throws InterruptedException {
        // Conversion truncates; for example, 1500 microseconds becomes 1 ms.
        long timeoutMillis = TimeUnit.MILLISECONDS.convert(timeout, unit);
        // 获取线程队列 获取  该线程下 当前等待门 和 wakeup信号量 并赋值
        ThreadTaskQueue queue = ThreadTaskQueue.forThread(Thread.currentThread());
        TaskWaitingGate oldGate = queue.currentGate;
        // Saving oldGate lets a task run inside this wait start its own wait, with the outer gate
        // restored when it finishes.
        queue.currentGate = this;
        Semaphore queueRelease = queue.wakeup;
        try {
            if (/*尝试获取一次信号, 成功直接返回*/signal.tryAcquire()) {
                return true;
            }
            long currentTimeMillis = System.currentTimeMillis(); // 记录锁等待信号时间(记录当前时间)
            for (; ; ) {
                Runnable runnable = queue.remove(); // 取出当前线程中的消息队列任务
                if (runnable != null) {
                    runnable.run();  // 不为空 执行该runnable方法
                    continue;// 执行完继续进行尝试获取信号
                }
                // Takes every available wakeup permit, at least one, so several wakeups become a
                // single pass. Each call may wait the full timeout, and the elapsed check below
                // bounds the loop.
                if (!queueRelease.tryAcquire(Math.max(1,queueRelease.availablePermits()),timeoutMillis,
                        TimeUnit.MILLISECONDS)) {
                    return false;// 超时没有获取到 queueRelease 返回  获取信号失败
                }
                // 尝试获取
                if (signal.tryAcquire()) {
                    return true; // 这里获取到信号 返回true
                }
                // Time is counted from the first failed attempt. With a 500 ms timeout, a wakeup
                // at 300 ms without a signal loops again, and a later one past 500 ms returns
                // false.
                if (System.currentTimeMillis() - currentTimeMillis >= timeoutMillis) {
                    return false;// 超时没有获取到信号量返回 获取信号量失败
                }
            }
        } finally {
            queue.currentGate = oldGate; // 恢复原来的等待门
        }
    }

    public void await() throws InterruptedException {
        ThreadTaskQueue queue = ThreadTaskQueue.forThread(Thread.currentThread());
        TaskWaitingGate oldGate = queue.currentGate;
        queue.currentGate = this;
        Semaphore queueRelease = queue.wakeup;
        try {
            if (/*尝试获取一次信号, 成功直接返回*/signal.tryAcquire()) {
                return;
            }
            for (; ; ) {
                Runnable runnable = queue.remove();
                if (runnable != null) {
                    runnable.run();
                    continue;
                }
                // Unlike tryAwait, this blocks without a limit. A wakeup without a signal loops
                // back to run newly queued tasks.
                queueRelease.acquire(Math.max(1,queueRelease.availablePermits()));
                if (signal.tryAcquire()) {
                    return;
                }
            }
        } finally {
            queue.currentGate = oldGate;
        }
    }
}
