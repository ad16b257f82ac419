/*
 * Base controller that pairs a page with a PageHelper made for it. The default onDestroy does
 * nothing and onKeyDown takes no key, so subclasses override them.
 */
package unnamed;

import android.view.KeyEvent;

/**
 * The controller of one page: keys and the end of the page come to it.
 */
public class PageController<T extends PageHost> {

    public final T page;
    public final PageHelper helper;

    public PageController(T page) {
        this.page = page;
        this.helper = new PageHelper(page);
    }

    public void onDestroy() {
    }

    /** True when the key was taken. */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
