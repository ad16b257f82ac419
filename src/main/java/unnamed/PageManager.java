/*
 * Process-wide list used as a stack of pages: push adds a page on top, remove takes it out from
 * any position, and the last entry is current. An empty list gives null.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The stack of open pages; the current page is the one opened last and not yet finished.
 */
public class PageManager {

    private static final List<PageHost> pages = new ArrayList<>();

    public static synchronized void push(PageHost page) {
        pages.add(page);
    }

    public static synchronized void remove(PageHost page) {
        // Removes the first matching entry wherever it sits, so finishing a page below the top
        // leaves the top page current.
        pages.remove(page);
    }

    public static synchronized PageHost getCurrentHost() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    /**
     * Not synchronized itself, but it only delegates to the synchronized getCurrentHost.
     */
    public static PageHost getCurrentPage() {
        return getCurrentHost();
    }
}
