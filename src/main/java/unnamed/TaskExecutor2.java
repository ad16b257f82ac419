package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The audio service's own thread: tasks run one at a time in order, delayed ones after their
 * delay.
 */
public class TaskExecutor2 {

    private static volatile TaskExecutor2 instance;

    private final HandlerThread thread;
    private final Handler handler;

    private TaskExecutor2() {
        thread = new HandlerThread("audio-service");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static TaskExecutor2 getInstance() {
        if (instance == null) {
            synchronized (TaskExecutor2.class) {
                if (instance == null) {
                    instance = new TaskExecutor2();
                }
            }
        }
        return instance;
    }

    public Looper getLooper() {
        return thread.getLooper();
    }

    public void execute(Runnable task) {
        handler.post(task);
    }

    public void postDelayed(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public void removeCallbacks(Runnable task) {
        handler.removeCallbacks(task);
    }
}
