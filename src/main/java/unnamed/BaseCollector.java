/*
 * The constructor makes the handler on the given looper. The base never sets started or resumed,
 * and its on hooks do nothing, so a subclass overrides the hooks and keeps the flags. The
 * read-write lock is public, so the collecting code and the readers of collected data share it.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Base of the collectors: a handler on the given looper, the lock around the collected data and
 * the started/resumed flags. start/pause/resume/stop hand on to onStart/onPause/onResume/onStop.
 */
public abstract class BaseCollector {

    public static final String TAG = "Collector";

    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public AmapHandler handler;
    public boolean started;
    public boolean resumed;

    public BaseCollector(AmapLooper looper) {
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
    }

    public void start() {
        onStart();
    }

    public void pause() {
        onPause();
    }

    public void resume() {
        onResume();
    }

    public void stop() {
        onStop();
    }

    public void onStart() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onStop() {
    }
}
