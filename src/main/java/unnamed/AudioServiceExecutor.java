/*
 * A lazily made singleton owns one HandlerThread named audio-service and a Handler on its looper.
 * execute and postDelayed queue runnables there, and removeCallbacks drops queued ones. The thread
 * starts in the constructor.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The audio service's own thread: tasks run one at a time in order, delayed ones after their
 * delay.
 */
public class AudioServiceExecutor {

    /**
     * volatile so the double-checked creation in getInstance never hands out a half-built object.
     */
    private static volatile AudioServiceExecutor instance;

    private final HandlerThread thread;
    private final Handler handler;

    private AudioServiceExecutor() {
        thread = new HandlerThread("audio-service");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public static AudioServiceExecutor getInstance() {
        if (instance == null) {
            synchronized (AudioServiceExecutor.class) {
                if (instance == null) {
                    instance = new AudioServiceExecutor();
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
        // Matches the same Runnable instance, so keep the object passed to postDelayed in order to
        // cancel it.
        handler.removeCallbacks(task);
    }
}
