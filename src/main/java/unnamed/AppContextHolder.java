/*
 * Keeps the Application passed to init in a static volatile field, so a value set on one thread is
 * seen on others. Every getter returns null until init has run.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application that the start hands over.
 */
public class AppContextHolder {

    private static final AppContextHolder INSTANCE = new AppContextHolder();
    private static volatile Application application;

    public static void init(Application app) {
        application = app;
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static Application getContext() {
        return application;
    }

    /**
     * Returns the same object as getContext, typed as a plain Context.
     */
    public static Context get() {
        return application;
    }

    /**
     * An instance method on the singleton, but it reads the shared static field.
     */
    public boolean isInitialized() {
        return application != null;
    }
}
