/*
 * Key helper for a page. After destroy it holds no page, so it stops taking keys and isDestroyed
 * turns true.
 */
package unnamed;

import android.view.KeyEvent;

/**
 * Does a page's common work for its controller: the back key closes the page.
 */
public class PageHelper {

    private PageHost page;

    public PageHelper(PageHost page) {
        this.page = page;
    }

    /** True when the key was taken: back finishes the page. */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled, and only while a page is held. Every other key returns
        // false to the caller.
        if (page != null && keyCode == KeyEvent.KEYCODE_BACK) {
            page.finish();
            return true;
        }
        return false;
    }

    /** Lets go of the page. */
    public void destroy() {
        page = null;
    }

    public boolean isDestroyed() {
        return page == null;
    }
}
