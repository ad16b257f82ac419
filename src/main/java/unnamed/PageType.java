/*
 * UNKNOWN_PAGE is the only value, so every page is classed the same.
 */
package unnamed;

/**
 * Kinds of page.
 */
public enum PageType {
    UNKNOWN_PAGE
}
