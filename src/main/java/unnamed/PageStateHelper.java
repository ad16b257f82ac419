/*
 * Each lookup ignores its host and returns a fixed default: UNKNOWN_PAGE or an empty string.
 */
package unnamed;

public final class PageStateHelper {

    public static PageType getPageType(PageHost host) {
        return PageType.UNKNOWN_PAGE;
    }

    public static String getPageName(PageHost host) {
        return "";
    }

    public static String getPageUrl(PageHost host) {
        return "";
    }

}
