/*
 * Static shortcut that asks the SessionManager singleton for the login state.
 */
package unnamed;

/**
 * The user's account as the app sees it.
 */
public class AccountHelper {

    public static boolean isLoggedIn() {
        return SessionManager.getInstance().isLoggedIn();
    }
}
