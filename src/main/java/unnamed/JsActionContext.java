/*
 * Lets a JS action reach its page's contexts and host, check that the page is active, finish it or
 * hide the keyboard.
 */
package unnamed;

import android.content.Context;

/**
 * The page a JS action runs for, as the action sees it.
 */
public interface JsActionContext {

    void finish();

    Context getApplication();

    Context getContext();

    Object getHost();

    boolean isActive();

    void hideSoftInput();
}
