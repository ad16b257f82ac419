/*
 * Holder for the navigation callback type, through which a finished navigation hands back its
 * result bundle.
 */
package unnamed;

/**
 * Moving between pages.
 */
public interface PageNavigation {

    /** Hears that a navigation finished, with the result it carries. */
    interface NavigationCallback {
        void onNavigated(PageBundle result);
    }
}
