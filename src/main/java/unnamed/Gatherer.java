/*
 * A window timer on a looper's handler. start posts windowEnd after Config.collectSeconds, and
 * either that timeout or onStopped calls fire. fire stops the timer and calls the trigger unless
 * the gatherer is cancelled or closed. onActive and onInactive only flip gathering.
 */
package unnamed;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;

/**
 * A gatherer: start() opens a gathering window of Config.collectSeconds, after which it fires its
 * trigger. As the listener of a TaskScheduler it gathers while the active sources are ready
 * (onActive/onInactive), fires the trigger once every source is done (onStopped) and opens a new
 * window on onRestart. cancel() keeps the trigger from firing; close() ends it for good.
 */
public class Gatherer {

    public AmapHandler handler;
    public TriggerCallback trigger;
    public boolean running;
    public boolean gathering;
    public boolean cancelled;
    public boolean closed;

    public Runnable windowEnd = new Runnable() {
        @Override
        public void run() {
            fire();
        }
    };

    public Gatherer(AmapLooper looper, TriggerCallback trigger) {
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        this.trigger = trigger;
    }

    public void start() {
        // Once closed, start does nothing, so onRestart cannot reopen the gatherer.
        if (closed) {
            return;
        }
        running = true;
        cancelled = false;
        // The pending end is removed first, so a repeated start restarts the window instead of
        // firing twice. For example, collectSeconds 30 posts windowEnd 30000 ms ahead.
        handler.removeCallbacks(windowEnd);
        handler.postDelayed(windowEnd, Config.collectSeconds * 1000L);
    }

    public void stop() {
        running = false;
        gathering = false;
        handler.removeCallbacks(windowEnd);
    }

    public void cancel() {
        cancelled = true;
    }

    public void close() {
        stop();
        closed = true;
    }

    public void onActive() {
        gathering = true;
    }

    public void onInactive() {
        gathering = false;
    }

    public void onStopped() {
        fire();
    }

    public void onRestart() {
        start();
    }

    private void fire() {
        // A cancelled gatherer still stops its window here but skips the trigger; the next start
        // clears cancelled.
        boolean fire = !cancelled && !closed;
        stop();
        if (fire && trigger != null) {
            trigger.onTrigger();
        }
    }
}
