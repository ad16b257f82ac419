/*
 * Tracks how many activities are started so it can tell listeners when the app comes to the
 * foreground and when it goes to the background. It receives Application activity callbacks and
 * passes each one on to the registered ForegroundListeners while holding listenersLock.
 * onActivityStarted raises startedCount and fires onForeground when inForeground is false.
 * onActivityStopped lowers the count, and when it reaches zero it hands a BackgroundNotifier to
 * s.a_7() with key 11 and value 1000. When the notifier runs, it clears inForeground and fires
 * onBackground. Each start first makes the same key-11 call as cancelDelayedStop.
 */
package unnamed;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.alibaba.mtl.log.d.s;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

@TargetApi(14)
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    public static ActivityLifecycleTracker instance;
    /**
     * Number of activities that have been started and not yet stopped. Example: A starts (1), B
     * starts (2), A stops (1) and nothing happens; B stops (0) and the notifier is handed over.
     */
    public int startedCount;
    /**
     * Set on every start and cleared only by BackgroundNotifier, so onForeground fires only on the
     * first start or on the first start after the notifier has run.
     */
    public boolean inForeground;
    public Object stateLock;
    public List<ForegroundListener> listeners;
    /**
     * Guards the listener list for both adding and every dispatch loop, so an add from another
     * thread waits until a dispatch finishes.
     */
    public Object listenersLock;

    public ActivityLifecycleTracker() {
        this.startedCount = 0;
        this.inForeground = false;
        this.stateLock = new Object();
        this.listeners = new LinkedList();
        this.listenersLock = new Object();
    }

    /**
     * Synchronized on the class, so two threads calling this at the same moment cannot create two
     * instances.
     */
    public static synchronized ActivityLifecycleTracker getInstance() {
        if (instance == null) {
            instance = new ActivityLifecycleTracker();
        }

        return instance;
    }

    public final void cancelDelayedStop() {
        synchronized(this.stateLock) {
            s.a_7().f(11);
        }
    }

    public void addListener(ForegroundListener listener) {
        // A null listener is ignored rather than stored, so the dispatch loops never see null.
        if (listener != null) {
            synchronized(this.listenersLock) {
                this.listeners.add(listener);
            }
        }

    }

    /**
     * This and the other plain callbacks pass the call on to every listener in the order they were
     * added, because the LinkedList keeps insertion order.
     */
    public void onActivityCreated(Activity activity, Bundle bundle) {
        synchronized(this.listenersLock) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                ForegroundListener listener = (ForegroundListener)iterator.next();
                listener.onActivityCreated(activity, bundle);
            }
        }

    }

    public void onActivityDestroyed(Activity activity) {
        synchronized(this.listenersLock) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                ForegroundListener listener = (ForegroundListener)iterator.next();
                listener.onActivityDestroyed(activity);
            }
        }

    }

    public void onActivityPaused(Activity activity) {
        synchronized(this.listenersLock) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                ForegroundListener listener = (ForegroundListener)iterator.next();
                listener.onActivityPaused(activity);
            }
        }

    }

    public void onActivityResumed(Activity activity) {
        synchronized(this.listenersLock) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                ForegroundListener listener = (ForegroundListener)iterator.next();
                listener.onActivityResumed(activity);
            }
        }

    }

    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        synchronized(this.listenersLock) {
            Iterator iterator = this.listeners.iterator();

            while(iterator.hasNext()) {
                ForegroundListener listener = (ForegroundListener)iterator.next();
                listener.onActivitySaveInstanceState(activity, bundle);
            }
        }

    }

    public void onActivityStarted(Activity activity) {
        // Uses key 11, the same key that onActivityStopped passes along with the
        // BackgroundNotifier.
        this.cancelDelayedStop();
        ++this.startedCount;
        if (!this.inForeground) {
            synchronized(this.listenersLock) {
                Iterator iterator = this.listeners.iterator();

                while(iterator.hasNext()) {
                    ForegroundListener listener = (ForegroundListener)iterator.next();
                    listener.onForeground();
                }
            }
        }

        this.inForeground = true;
    }

    public void onActivityStopped(Activity activity) {
        --this.startedCount;
        // Only the change down to zero hands over a notifier; stops that leave other activities
        // started do nothing.
        if(this.startedCount == 0) {
            this.cancelDelayedStop();
            s.a_7().a(11, new ActivityLifecycleTracker.BackgroundNotifier(), 1000L);
        }
    }

    /**
     * Clears inForeground before notifying, so the next onActivityStarted reports the foreground
     * again.
     */
    public class BackgroundNotifier implements Runnable {
        public BackgroundNotifier() {
        }

        public void run() {
            ActivityLifecycleTracker.this.inForeground = false;
            synchronized(ActivityLifecycleTracker.this.listenersLock) {
                Iterator iterator = ActivityLifecycleTracker.this.listeners.iterator();

                while(iterator.hasNext()) {
                    ForegroundListener listener = (ForegroundListener)iterator.next();
                    listener.onBackground();
                }
            }
        }
    }
}
