/*
 * Opening by name lets callers that lack the page class still open the page.
 */
package unnamed;

/**
 * Opens a page over the current one, given its class or its class name.
 */
public interface PageOpener {
    void openPage(Class<?> pageClass, PageBundle bundle);

    void openPageByName(String className, PageBundle bundle);
}
