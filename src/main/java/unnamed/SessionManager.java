/*
 * Holds one volatile login flag in a single shared instance. It starts false on each run, changes
 * only through setLoggedIn, and every thread sees the change at once.
 */
package unnamed;

/**
 * Whether a user is logged in on this run of the app.
 */
public class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    private volatile boolean loggedIn;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void setLoggedIn(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
