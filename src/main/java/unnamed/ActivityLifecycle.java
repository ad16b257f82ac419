/*
 * Central dispatcher of activity events. Listeners are registered through register as the base
 * Listener type. Each notify method names the class of the activity it concerns, and each listener
 * sub-interface bundles a set of callbacks that take that class.
 */
package unnamed;

/**
 * App-wide activity lifecycle: who is told of each activity event, and whether the app is in
 * front.
 */
public interface ActivityLifecycle {

    boolean isForeground();

    void register(Listener listener);

    void notifyCreate(Class<?> cls);

    void notifyStart(Class<?> cls);

    void notifyResume(Class<?> cls);

    void notifyStop(Class<?> cls);

    void notifyPause(Class<?> cls);

    /**
     * Background and foreground are separate notifications, distinct from pause and resume.
     */
    void notifyBackground(Class<?> cls);

    void notifyForeground(Class<?> cls);

    void notifyDestroyed(Class<?> cls);

    void notifyDestroy(Class<?> cls);

    /**
     * Base of the listeners; each kind below hears its own events.
     */
    interface Listener {
    }

    interface ResumeListener extends Listener {
        void onStop(Class<?> cls);

        void onForeground(Class<?> cls);
    }

    interface StartListener extends Listener {
        void onCreate(Class<?> cls);

        void onStart(Class<?> cls);
    }

    interface DestroyListener extends Listener {
        void onDestroyed(Class<?> cls);

        void onDestroy(Class<?> cls);
    }

    interface PauseListener extends Listener {
        void onResume(Class<?> cls);

        void onPause(Class<?> cls);

        void onBackground(Class<?> cls);
    }
}
