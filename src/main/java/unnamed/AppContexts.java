/*
 * Static shortcuts to the Application held by AppContextHolder; both return null before
 * AppContextHolder.init has run.
 */
package unnamed;

import android.content.Context;

/**
 * The application context, for code that holds none.
 */
public class AppContexts {

    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    public static Context get() {
        return getContext();
    }
}
