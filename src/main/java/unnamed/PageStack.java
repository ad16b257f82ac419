package unnamed;

/**
 * Kinds of page on the page stack.
 */
public enum PageStack {
    UNKNOWN_PAGE
}
