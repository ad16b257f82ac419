/*
 * Keeps one shared registry of activity lifecycle listeners and fans each lifecycle event out to
 * them. Callers go through register or unregister, which sort a listener into one of five lists by
 * its type. Four lists hold weak references, so registration alone does not keep a listener alive,
 * while task listeners are held strongly. Each notify method snapshots one list and calls the
 * matching callback on every listener still reachable. The resume and pause events also flip the
 * foreground flag that isForeground reads, and the single instance comes from the nested Holder.
 */
package unnamed;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.autonavi.utils.os.UiExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ActivityLifecycleManager implements ActivityLifecycle {

    /**
     * Weak entries are never pruned: a collected listener leaves an entry whose get() returns
     * null, which the notify loops skip and the add and remove loops never match.
     */
    public final List<WeakReference<ResumeListener>> resumeListeners = new ArrayList<>();
    public final List<WeakReference<StartListener>> startListeners = new ArrayList<>();
    public final List<WeakReference<DestroyListener>> destroyListeners = new ArrayList<>();
    public final List<WeakReference<PauseListener>> pauseListeners = new ArrayList<>();
    /**
     * Holds strong references and compares them by equals, unlike the four weak lists, which
     * compare referents by identity.
     */
    public final List<TaskListener> taskListeners = new ArrayList<>();
    /**
     * Set only by notifyResume and notifyPause, before their early-return checks, so it changes
     * even when cls is null or no pause listeners exist.
     */
    public boolean foreground = false;

    public static ActivityLifecycleManager getInstance() {
        return Holder.getInstance();
    }

    @Override
    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void register(@NonNull final Listener listener) {
        // Off the main thread the add is posted through UiExecutor instead of run now, so the
        // listener is in no list until that runnable executes; on the main thread it is added
        // before register returns.
        if (isMainThread()) {
            addListener(listener);
        } else {
            UiExecutor.post(new Runnable() {
                @Override
                public void run() {
                    addListener(listener);
                }
            });
        }
    }

    public void unregister(@NonNull final Listener listener) {
        if (isMainThread()) {
            // Follows the same immediate-or-posted rule as register, so a listener unregistered
            // off the main thread can still receive events until the posted removal runs.
            removeListener(listener);
        } else {
            UiExecutor.post(new Runnable() {
                @Override
                public void run() {
                    removeListener(listener);
                }
            });
        }
    }

    @Override
    public void notifyCreate(@Nullable Class<?> cls) {
        // Create and start events both go to the start listeners.
        if (cls == null || startListeners.size() <= 0) {
            return;
        }
        // Iterating a copy lets a callback register or unregister listeners without the loop
        // hitting a ConcurrentModificationException on the live list; changes made during dispatch
        // take effect on the next event.
        ArrayList<WeakReference<StartListener>> listeners = new ArrayList<>(startListeners);
        Iterator<WeakReference<StartListener>> it = listeners.iterator();
        while (it.hasNext()) {
            StartListener listener = it.next().get();
            if (listener != null) {
                listener.onCreate(cls);
            }
        }
    }

    @Override
    public void notifyStart(@Nullable Class<?> cls) {
        if (cls == null || startListeners.size() <= 0) {
            return;
        }
        ArrayList<WeakReference<StartListener>> listeners = new ArrayList<>(startListeners);
        Iterator<WeakReference<StartListener>> it = listeners.iterator();
        while (it.hasNext()) {
            StartListener listener = it.next().get();
            if (listener != null) {
                listener.onStart(cls);
            }
        }
    }

    @Override
    public void notifyResume(@Nullable Class<?> cls) {
        foreground = true;
        // Resume, pause and background events all go to pause listeners, while stop and foreground
        // events go to resume listeners.
        if (cls == null || pauseListeners.size() <= 0) {
            return;
        }
        ArrayList<WeakReference<PauseListener>> listeners = new ArrayList<>(pauseListeners);
        Iterator<WeakReference<PauseListener>> it = listeners.iterator();
        while (it.hasNext()) {
            PauseListener listener = it.next().get();
            if (listener != null) {
                listener.onResume(cls);
            }
        }
    }

    @Override
    public void notifyStop(@Nullable Class<?> cls) {
        if (cls == null || resumeListeners.size() <= 0) {
            return;
        }
        ArrayList<WeakReference<ResumeListener>> listeners = new ArrayList<>(resumeListeners);
        Iterator<WeakReference<ResumeListener>> it = listeners.iterator();
        while (it.hasNext()) {
            ResumeListener listener = it.next().get();
            if (listener != null) {
                listener.onStop(cls);
            }
        }
    }

    @Override
    public void notifyPause(@NonNull Class<?> cls) {
        foreground = false;
        if (cls == null || pauseListeners.size() <= 0) {
            return;
        }
        ArrayList<WeakReference<PauseListener>> listeners = new ArrayList<>(pauseListeners);
        Iterator<WeakReference<PauseListener>> it = listeners.iterator();
        while (it.hasNext()) {
            PauseListener listener = it.next().get();
            if (listener != null) {
                listener.onPause(cls);
            }
        }
    }

    @Override
    public void notifyBackground(@Nullable Class<?> cls) {
        if (cls == null || pauseListeners.size() <= 0) {
            return;
        }
        ArrayList<WeakReference<PauseListener>> listeners = new ArrayList<>(pauseListeners);
        Iterator<WeakReference<PauseListener>> it = listeners.iterator();
        while (it.hasNext()) {
            PauseListener listener = it.next().get();
            if (listener != null) {
                listener.onBackground(cls);
            }
        }
    }

    @Override
    public void notifyForeground(@Nullable Class<?> cls) {
        if (cls == null || resumeListeners.size() <= 0) {
            return;
        }
        ArrayList<WeakReference<ResumeListener>> listeners = new ArrayList<>(resumeListeners);
        Iterator<WeakReference<ResumeListener>> it = listeners.iterator();
        while (it.hasNext()) {
            ResumeListener listener = it.next().get();
            if (listener != null) {
                listener.onForeground(cls);
            }
        }
    }

    @Override
    public void notifyDestroyed(@Nullable Class<?> cls) {
        // Both destroy callbacks share the destroy listener list.
        if (cls == null || destroyListeners.size() <= 0) {
            return;
        }
        ArrayList<WeakReference<DestroyListener>> listeners = new ArrayList<>(destroyListeners);
        Iterator<WeakReference<DestroyListener>> it = listeners.iterator();
        while (it.hasNext()) {
            DestroyListener listener = it.next().get();
            if (listener != null) {
                listener.onDestroyed(cls);
            }
        }
    }

    @Override
    public void notifyDestroy(@Nullable Class<?> cls) {
        if (cls == null || destroyListeners.size() <= 0) {
            return;
        }
        ArrayList<WeakReference<DestroyListener>> listeners = new ArrayList<>(destroyListeners);
        Iterator<WeakReference<DestroyListener>> it = listeners.iterator();
        while (it.hasNext()) {
            DestroyListener listener = it.next().get();
            if (listener != null) {
                listener.onDestroy(cls);
            }
        }
    }

    /**
     * Only the first matching branch runs, checked in the order resume, destroy, start, pause,
     * task. For example, an object implementing both PauseListener and StartListener lands only in
     * startListeners and never receives onPause. removeListener uses the same order, so it looks
     * in the list that addListener chose.
     */
    public final void addListener(@NonNull Listener listener) {
        if (listener instanceof ResumeListener) {
            addResumeListener((ResumeListener) listener);
        } else if (listener instanceof DestroyListener) {
            addDestroyListener((DestroyListener) listener);
        } else if (listener instanceof StartListener) {
            addStartListener((StartListener) listener);
        } else if (listener instanceof PauseListener) {
            addPauseListener((PauseListener) listener);
        } else if (listener instanceof TaskListener) {
            addTaskListener((TaskListener) listener);
        }
    }

    public final void removeListener(@NonNull Listener listener) {
        if (listener instanceof ResumeListener) {
            removeResumeListener((ResumeListener) listener);
        } else if (listener instanceof DestroyListener) {
            removeDestroyListener((DestroyListener) listener);
        } else if (listener instanceof StartListener) {
            removeStartListener((StartListener) listener);
        } else if (listener instanceof PauseListener) {
            removePauseListener((PauseListener) listener);
        } else if (listener instanceof TaskListener) {
            removeTaskListener((TaskListener) listener);
        }
    }

    public final void addResumeListener(@NonNull ResumeListener listener) {
        // Duplicates are detected by identity against each live referent, so adding the same
        // object twice leaves one entry; a collected entry returns null and never matches the
        // non-null argument.
        for (WeakReference<ResumeListener> wr : resumeListeners) {
            if (listener == wr.get()) {
                return;
            }
        }
        resumeListeners.add(new WeakReference<>(listener));
    }

    public final void addDestroyListener(@NonNull DestroyListener listener) {
        for (WeakReference<DestroyListener> wr : destroyListeners) {
            if (listener == wr.get()) {
                return;
            }
        }
        destroyListeners.add(new WeakReference<>(listener));
    }

    public final void addStartListener(@NonNull StartListener listener) {
        for (WeakReference<StartListener> wr : startListeners) {
            if (listener == wr.get()) {
                return;
            }
        }
        startListeners.add(new WeakReference<>(listener));
    }

    public final void addPauseListener(@NonNull PauseListener listener) {
        for (WeakReference<PauseListener> wr : pauseListeners) {
            if (listener == wr.get()) {
                return;
            }
        }
        pauseListeners.add(new WeakReference<>(listener));
    }

    public final void addTaskListener(TaskListener listener) {
        // Null is ignored, and duplicates are judged by equals rather than identity.
        if (listener != null && !taskListeners.contains(listener)) {
            taskListeners.add(listener);
        }
    }

    public final void removeResumeListener(@NonNull ResumeListener listener) {
        for (WeakReference<ResumeListener> wr : resumeListeners) {
            if (listener == wr.get()) {
                // Removing inside the for-each works only because the loop breaks right after;
                // continuing would make the iterator's next call throw
                // ConcurrentModificationException. Only the first match is removed, which is
                // enough since the add methods reject duplicates.
                resumeListeners.remove(wr);
                break;
            }
        }
    }

    public final void removeDestroyListener(@NonNull DestroyListener listener) {
        for (WeakReference<DestroyListener> wr : destroyListeners) {
            if (listener == wr.get()) {
                destroyListeners.remove(wr);
                break;
            }
        }
    }

    public final void removeStartListener(@NonNull StartListener listener) {
        for (WeakReference<StartListener> wr : startListeners) {
            if (listener == wr.get()) {
                startListeners.remove(wr);
                break;
            }
        }
    }

    public final void removePauseListener(@NonNull PauseListener listener) {
        for (WeakReference<PauseListener> wr : pauseListeners) {
            if (listener == wr.get()) {
                pauseListeners.remove(wr);
                break;
            }
        }
    }

    public final void removeTaskListener(TaskListener listener) {
        // Removes the first entry equal to listener; a listener that was never added leaves the
        // list unchanged.
        taskListeners.remove(listener);
    }

    public final boolean isMainThread() {
        // True only when the caller runs on the thread owned by the main Looper, which decides
        // whether register and unregister act at once or post.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static class Holder {
        /**
         * The instance is built when Holder is first initialized, on the first use of Holder, and
         * the JVM's class initialization guarantees only one is created even if threads race.
         */
        public static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();

        public static ActivityLifecycleManager getInstance() {
            return INSTANCE;
        }
    }
}
